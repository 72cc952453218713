/*
 * Logs through a.x, sets a.B to false, then removes a.e's children and passes a.e to removeView on
 * the object returned by a b helper; any exception is logged rather than thrown.
 */
package com.baidu.mobads.production.d;

class c implements Runnable {
   final b a;

   c(b prod) {
      this.a = prod;
   }

   public void run() {
      this.a.x.d("remote Interstitial.removeAd");
      this.a.B = false;

      try {
         this.a.e.removeAllViews();
         b.access$3000(this.a, this.a.e.getContext()).removeView(this.a.e);
      } catch (Exception ex) {
         this.a.x.d("Interstitial.removeAd", ex);
      }

   }
}
