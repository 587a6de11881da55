package app.shop2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Looks up the button and text views; the references are not stored, so binding cannot reach them.
 */
public final class PackageViewHolder extends BaseViewHolder {

   public PackageViewHolder(View itemView) {
      super(itemView);
      Button button = itemView.findViewById(2131362154);
      TextView textView = itemView.findViewById(2131362153);
   }
}
