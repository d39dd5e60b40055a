/*
 * Bottom dialog listing options as rows of text plus a cancel button. setOptions copies the given
 * string resource ids into the list the inner adapter reads, a tapped row reports its position to
 * the listener and closes the dialog, and cancel closes it without any callback.
 */
package com.welritor.haituncun.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PickImageDialog extends BottomDialog {

    private View view;
    private TextView cancelView;
    private ListView listView;
    private OnOptionSelectedListener listener2;
    private BaseAdapter adapter;
    /**
     * Each element is a string resource id, since getView passes it to TextView.setText(int).
     */
    private List<Integer> options = new ArrayList<Integer>();
    private Context context;

    public PickImageDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.view_pick_image_dialog, null);
        listView = view.findViewById(R.id.lv_content);
        cancelView = view.findViewById(R.id.tv_cancel);
        // The adapter is an inner class that reads options directly, so changes to the list show
        // after notifyDataSetChanged.
        adapter = new OptionAdapter(context);
        listView.setAdapter(adapter);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    class OptionAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public OptionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int i) {
            return options.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered.
                convertView = inflater.inflate(R.layout.item_option_dialog, null);
            }
            TextView text = convertView.findViewById(R.id.tv_text);
            text.setText(options.get(position));
            // The listener is set again on every bind because a recycled row may now stand for a
            // different position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setOnOptionSelectedListener must have been called before any row is tapped,
                    // as listener2 is used without a null check.
                    listener2.onSelect(position);
                    dismiss();
                }
            });
            return convertView;
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener2 = listener;
    }

    public void setOptions(List<Integer> options) {
        // Clearing and copying keeps the adapter's own list instance, so later changes to the
        // caller's list do not reach the dialog.
        this.options.clear();
        this.options.addAll(options);
        adapter.notifyDataSetChanged();
    }

    public interface OnOptionSelectedListener {
        void onSelect(int position);
    }
}
