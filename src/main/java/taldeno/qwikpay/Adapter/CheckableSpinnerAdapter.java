package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import taldeno.qwikpay.R;

/**
 * Position 0 is a header text row. Positions 1..n map to all_items[0..n-1], each shown with a
 * checkbox bound to selected_items.
 */
public class CheckableSpinnerAdapter<T> extends BaseAdapter {
    private Context context;
    private List<SpinnerItem<T>> all_items;
    private Set<T> selected_items;
    private String headerText;

    public CheckableSpinnerAdapter(Context context, String headerText, List<SpinnerItem<T>> all_items, Set<T> selected_items) {
        this.context=context;
        this.headerText=headerText;
        this.all_items=all_items;
        this.selected_items=selected_items;
    }

    public int getCount() {
        // Adds one row for the header, so an empty item list still gives a count of 1.
        return all_items.size()+1;
    }

    public Object getItem(int i) {
        // The header row has no item.
        if(i<1)
            return null;

        return all_items.get(i-1);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.checkable_spinner_item, viewgroup, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) view.findViewById(R.id.text);
            holder.mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Recycled views may come from either kind of row, so checkbox visibility is set on both
        // branches.
        if (i<1) {
            // show text header
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mTextView.setText(headerText);
            holder.mTextView.setOnClickListener(null);
            holder.mTextView.setClickable(false);
        } else {
            int option = i-1;

            // show checkbox
            holder.mCheckBox.setVisibility(View.VISIBLE);

            // set text
            holder.mTextView.setText(all_items.get(option).txt);

            final T item=all_items.get(option).item;

            boolean fState=selected_items.contains(item);

            // The listener is cleared first so that setChecked on a recycled view does not fire
            // the previous row's listener and add or remove the wrong item.
            holder.mCheckBox.setOnCheckedChangeListener(null);
            holder.mCheckBox.setChecked(fState);
            holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b)
                        selected_items.add(item);
                    else
                        selected_items.remove(item);
                }
            });

            holder.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the text toggles the box, which updates selected_items through the
                    // listener above.
                    holder.mCheckBox.toggle();
                }
            });
        }
        return view;
    }

    /**
     * Returns the same Set given to the constructor; checkbox changes have already been applied to
     * it.
     */
    public Set<T> getSelectedIds(){

        return selected_items;
    }

    private class ViewHolder {
        private TextView mTextView;
        private CheckBox mCheckBox;
    }

    public static class SpinnerItem<T> {
        private T item;
        private String txt;

        public SpinnerItem(T item,String txt){
            this.item=item;
            this.txt=txt;
        }
    }
}
