/*
 * Adapter that shows each Atendimento as a striped row with its id and, while it is open, its
 * minute count. setData replaces the whole list and getView reuses recycled rows.
 */
package net.norterel.ssreservademesa.mvc.controler;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.norterel.ssreservademesa.R;
import net.norterel.ssreservademesa.mvc.model.Atendimento;

public class AtendimentosAdapter extends ArrayAdapter<Atendimento> {
    private final LayoutInflater mInflater;

    public AtendimentosAdapter(Context context) {
        super(context, R.layout.atendimentos_list_item);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears first, so the list holds only the new data; null leaves it empty.
     */
    public void setData(List<Atendimento> data) {
        clear();
        if (data != null) {
            for (Atendimento appEntry : data) {
                add(appEntry);
            }
        }
    }

    /**
     * Populate new items in the list.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.atendimentos_list_item, parent, false);
        } else {
            view = convertView;
        }

        final Atendimento item = getItem(position);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.atendimentos_list_item);
        // The stripe follows the parity of the item's own order value, not its list position.
        if (item.getOrdem() % 2 == 0){
            layout.setBackgroundColor(Color.rgb(236, 235, 188));
        } else {
            layout.setBackgroundColor(Color.rgb(198, 228, 253));
        }

        ((TextView)view.findViewById(R.id.tvId)).setText(String.valueOf(item.getId()));

        // Closed items get an empty string instead of keeping old text, because a recycled row may
        // still show another item's minutes.
        if (item.isAberto()){
            ((TextView)view.findViewById(R.id.tvMinutos)).setText(String.valueOf(item.getMinutos()) + " min");
        } else {
            ((TextView)view.findViewById(R.id.tvMinutos)).setText("");
        }

        return view;
    }
}
