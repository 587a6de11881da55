package app.shop2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * A package row: its title and a button with its price.
 */
public final class PackageViewHolder extends BaseViewHolder {

   public final Button button;

   public final TextView textView;

   public PackageViewHolder(View itemView) {
      super(itemView);
      button = itemView.findViewById(2131362154);
      textView = itemView.findViewById(2131362153);
   }
}
