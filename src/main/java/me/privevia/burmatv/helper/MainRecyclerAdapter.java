/*
 * Shows one scrolling list that mixes section headers and content entries, choosing a layout for
 * each row from the runtime type of its element. getItemViewType tags Header elements as headers
 * and everything else as items, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from the same list position. Tapping an entry opens
 * WatchActivity with that entry attached, then goes through the shared ad helper.
 */
package me.privevia.burmatv.helper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import me.privevia.burmatv.R;
import me.privevia.burmatv.WatchActivity;

public class MainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Read by position for every row; each element that is not a Header must be a Model, because
     * binding casts it to one.
     */
    private List<ListItem> list;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public MainRecyclerAdapter(Context context, List<ListItem> list) {
        this.list = list;
        this.context = context;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, so a header row gets the header layout and any
        // other value falls to the entry layout.
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.header, parent, false);
            return new VHHeader(view);
        } else {
            View view = inflater.inflate(R.layout.list_item, parent, false);
            return new VHItem(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHHeader) {
            // Holder type and element type were both chosen from the same position, which is what
            // keeps this cast valid.
            Header currentItem = (Header) list.get(position);

            VHHeader VHheader = (VHHeader) holder;
            VHheader.txtTitle.setText(currentItem.getHeader());

        } else if (holder instanceof VHItem) {
            final Model currentItem = (Model) list.get(position);

            VHItem VHitem = (VHItem) holder;

            VHitem.txtName.setText(currentItem.getmName());
            VHitem.txtCat.setText(currentItem.getmCategorie());
            VHitem.txtLike.setText(currentItem.getmLike());
            // Picasso loads the stored image path in the background and sets it on the view once
            // it is ready.
            Picasso.get().load(currentItem.getmImg()).into(VHitem.img);
            VHitem.listRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent watchActivity = new Intent(context, WatchActivity.class);
                    // Model is Serializable, which lets the whole entry travel in the intent under
                    // the modelData key.
                    watchActivity.putExtra("modelData", currentItem);
                    context.startActivity(watchActivity);
                    // adType 1 takes the interstitial branch in Utils.showAds, so the null banner
                    // container is never touched here.
                    Utils.showAds(context, 1, null);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    /**
     * Decided by instanceof on the element itself, not by a stored flag.
     */
    private boolean isPositionHeader(int position) {
        return list.get(position) instanceof Header;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one content row, looked up once when the row is created so binding only
     * sets values.
     */
    class VHItem extends RecyclerView.ViewHolder {

        TextView txtName, txtCat, txtLike;
        ImageView img;
        LinearLayout listRoot;

        public VHItem(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.list_title);
            txtCat=itemView.findViewById(R.id.list_desc);
            txtLike=itemView.findViewById(R.id.list_like);
            img=itemView.findViewById(R.id.list_img);
            listRoot=itemView.findViewById(R.id.list_root);
        }
    }

    class VHHeader extends RecyclerView.ViewHolder {
        TextView txtTitle;

        public VHHeader(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtHeader);
        }
    }

}
