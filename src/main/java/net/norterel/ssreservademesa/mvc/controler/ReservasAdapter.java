/*
 * Adapter that renders reservations as recycled striped rows showing client name and phone, party
 * size, inclusion time, minutes waited and a priority marker. setData replaces the whole list
 * before getView draws the rows.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.norterel.ssreservademesa.R;
import net.norterel.ssreservademesa.mvc.model.Reserva;

public class ReservasAdapter extends ArrayAdapter<Reserva> {
    private final LayoutInflater mInflater;

    public ReservasAdapter(Context context) {
        super(context, R.layout.reservas_list_item);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces all content; null leaves the adapter empty.
     */
    public void setData(List<Reserva> data) {
        clear();
        if (data != null) {
            for (Reserva appEntry : data) {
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
            view = mInflater.inflate(R.layout.reservas_list_item, parent, false);
        } else {
            view = convertView;
        }

        final Reserva item = getItem(position);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.reservas_list_item);
        // The stripe follows the item's own order value, not its list position.
        if (item.getOrdem() % 2 == 0){
            layout.setBackgroundColor(Color.rgb(236, 235, 188));
        } else {
            layout.setBackgroundColor(Color.rgb(198, 228, 253));
        }

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String dataHora = format.format(item.getInclusao()).toString();
        // Both times are floored to whole minutes before subtracting: inclusion 10:03:50 and now
        // 10:05:10 give 2, though only 80 seconds passed. An inclusion time later than now is
        // clamped to 0.
        int minutos = (int)((new Date().getTime() / (60 * 1000)) - (item.getInclusao().getTime() / (60 * 1000)));
        if (minutos < 0){minutos = 0;}

        // Starts empty so a recycled row from a priority item does not keep its marker.
        String textoDireito = "";
        String texto =      "Cliente: "    + item.getNome() + " (" + item.getTelefone() + ") ";
        String textoLinha2 = "Qtd.Pessoas: "+ String.valueOf(item.getPessoas()) + "\nDesde: " + dataHora;
        String textoEsquerdo = "Minutos: " + String.valueOf(minutos);

        if (item.isPrioridade()){
            textoDireito += "(Prioridade)";
        }

        ((TextView)view.findViewById(R.id.tvTexto)).setText(texto);
        ((TextView)view.findViewById(R.id.tvTextoLinha2)).setText(textoLinha2);
        ((TextView)view.findViewById(R.id.tvTextoEsquerdo)).setText(textoEsquerdo);
        ((TextView)view.findViewById(R.id.tvTextoDireito)).setText(textoDireito);

        return view;
    }
}
