/*
 * EditText that draws its text as a red seal instead of a normal text field: an outer ring, the
 * text laid along an inner circle, and a filled five-pointed star in the centre. super.onDraw is
 * never called, so only this drawing appears.
 */
package com.alrira.zhengming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.EditText;

public class MarkingView extends EditText {

    public MarkingView(Context context) {
        super(context);
    }

    public MarkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        String printString = getText().toString();
        // 最外圆
        Path outCircle = new Path();
        int width = getWidth();
        int height = getHeight();
        int outRadius = 6;
        // The ring radius is width/2 minus 6, which is 194 for a width of 400, so the 5px stroke
        // stays inside the view.
        outCircle.addCircle(width / 2, height / 2, (width / 2 - outRadius), Path.Direction.CW);
        canvas.drawPath(outCircle, paint);

        // 文字
        int radius = width / 2 - outRadius - 45;
        Path circlePath = new Path();
        circlePath.addCircle(width / 2, height / 2, radius, Path.Direction.CW);
        paint.setTextSize(35);
        paint.setStyle(Paint.Style.FILL);
        // The offset is half the circumference, so the text starts on the side of the circle
        // opposite the path's start point. For a width of 400 the radius is 149 and the offset is
        // about 468.
        float hOffset = (float) (radius * Math.PI);
        canvas.drawTextOnPath(printString, circlePath, hOffset, 0, paint);
        Path starPath = new Path();
        int r = 40;
        int centerX = width / 2;
        int centerY = height / 2;
        // Stepping 144 degrees visits every second vertex of a pentagon, so joining the points in
        // order traces a star. Point i = 0 sits 40px straight below the centre because y grows
        // downward.
        float angle = (float) (2 * Math.PI / 5 * 2); // 144度，4*PI/5
        // 下面开始求五个顶点坐标
        for (int i = 0; i < 5; i++) {
            float x = (float) Math.sin(i * angle);
            float y = (float) Math.cos(i * angle);
            if (i == 0) {
                starPath.moveTo(centerX + r * x, centerY + r * y);
            } else {
                starPath.lineTo(centerX + r * x, centerY + r * y);
            }
        }
        canvas.drawPath(starPath, paint);
    }

}
