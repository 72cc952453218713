/*
 * Lays out a flat list of Category entries as list rows. Each title entry gets its own row, and
 * the non-title entries after it are packed up to three per row, with the count restarting after
 * every title. getCount and rowToStartPosition walk the list with the same counting rules, so a
 * row number maps back to the index of the first category in that row. getView then picks the
 * title or three-cell layout from that entry and tags each filled cell with its category index
 * before attaching the shared click listener. For example, [T, a, b, c, d, T, e] gives 5 rows
 * starting at indexes 0, 1, 4, 5 and 6.
 */
package com.alrira.zfdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrira.zfdxw.R;
import com.alrira.zfdxw.bean.Category;

import java.util.List;

public class CategoryListViewAdapter extends BaseAdapter {
    List<Category> categories;
    Context context;
    View.OnClickListener itemClickListener;

    /**
     * Maximum number of non-title categories shown in one row.
     */
    static final int PER_ROW_COUNT = 3;
    public CategoryListViewAdapter(Context context, List<Category> categories, View.OnClickListener itemClickListener) {
        this.categories = categories;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }
    /**
     * Walks the list, counting rows as they start, and returns the list index of the entry that
     * starts row number row. With [T, a, b, c, d], row 2 returns 4, because d is the fourth
     * non-title entry and opens a new row.
     */
    public int rowToStartPosition(int row){
        int start_position = 0;
        int position = 0;
        int per_row_position = 0;
        for (Category category : categories) {
            if (category.isTitle) {
                position++;
                if (position == row + 1)
                    return start_position;
                per_row_position = 0;
            }
            else {
                per_row_position++;
                // Counts 1, 4, 7, and so on open a new row, so every third non-title entry after a
                // title starts one.
                if (per_row_position % PER_ROW_COUNT == 1) {
                    position++;
                    if (position == row + 1){
                        return start_position;
                    }
                }
            }
            // Incremented only after the checks, so a return gives the index of the current entry
            // rather than the next one.
            start_position++;
        }
        // A row past the end falls back to index 0.
        return 0;
    }

    @Override
    public int getCount() {
        // Must count rows exactly as rowToStartPosition does, or getView would be asked for rows
        // that map to the wrong entries.
        int row = 0;
        int per_row_position = 0;
        for (Category category : categories){
            if (category.isTitle){
                row++;
                per_row_position = 0;
            }
            else{
                per_row_position ++;
                if (per_row_position % PER_ROW_COUNT == 1){
                    row++;
                }
            }
        }
        return row;
    }

    @Override
    public Object getItem(int position) {
       // Returns the row number itself, not a Category.
       return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry at the row's start decides the layout: a title gets a title row, and anything
        // else gets up to three cells.
        int start_position = rowToStartPosition(position);
        Category category = categories.get(start_position);
        if(category.isTitle){
            // Inflates a fresh view on every call and ignores convertView, so no state carries
            // over from a recycled row.
            convertView = LayoutInflater.from(context).inflate(R.layout.listviewitem_category_title, null);
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.listviewitem_category_notitle, null);
        }

        if(category.isTitle){
            TextView categoryTextView = (TextView)convertView.findViewById(R.id.categoryTextView);
            categoryTextView.setText(category.name);
        }
        else{
            TextView categoryTextView = (TextView)convertView.findViewById(R.id.categoryTextView1);
            categoryTextView.setText(category.name);
            // The tag holds the category's list index so the shared listener can tell which
            // category was clicked.
            categoryTextView.setTag(start_position);

            categoryTextView.setOnClickListener(itemClickListener);
            TextView categoryTextView2 = (TextView)convertView.findViewById(R.id.categoryTextView2);
            TextView categoryTextView3 = (TextView)convertView.findViewById(R.id.categoryTextView3);
            // The row stops at the end of the list or at the next title. Cells past that point are
            // left without text, tag or listener, and the third cell is filled only if the second
            // one was.
            if (categories.size()>start_position + 1) {
                category = categories.get(start_position + 1);
                if (!category.isTitle) {
                    categoryTextView2.setText(category.name);
                    categoryTextView2.setTag(start_position+1);
                    categoryTextView2.setOnClickListener(itemClickListener);
                    if (categories.size() > start_position + 2) {
                        category = categories.get(start_position + 2);
                        if (!category.isTitle) {
                            categoryTextView3.setText(category.name);
                            categoryTextView3.setTag(start_position+2);
                            categoryTextView3.setOnClickListener(itemClickListener);
                        }
                    }
                }
            }
        }
        return convertView;
    }
}
