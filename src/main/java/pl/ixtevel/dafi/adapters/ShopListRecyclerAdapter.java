/*
 * Shows a list of shops in a RecyclerView. onCreateViewHolder inflates a row layout into a
 * ShopRow, and onBindViewHolder hands the shop at that position to bindShop, which sets the street
 * text and loads the logo. New data comes in through setShops, which swaps the list and redraws.
 */
package pl.ixtevel.dafi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.bumptech.glide.Glide;

import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.Shop;

public class ShopListRecyclerAdapter extends RecyclerView.Adapter<ShopListRecyclerAdapter.ShopRow> {

    private List<Shop> shops;

    public ShopListRecyclerAdapter(List<Shop> shops) {
        this.shops = shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
        // notifyDataSetChanged rebinds every visible row, because no per-item change is worked
        // out.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ShopRow holder, int position) {
        holder.bindShop(shops.get(position));
    }

    @Override
    public ShopRow onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row view itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = layoutInflater.inflate(R.layout.row_shop, parent, false);
        return new ShopRow(view);
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }


    class ShopRow extends RecyclerView.ViewHolder {
        @BindView(R.id.shop_description)
        TextView shopDescription;
        @BindView(R.id.shop_image)
        ImageView shopImage;

        private final Context context;

        ShopRow(View view) {
            super(view);
            this.context = view.getContext();
            // Binding happens once per holder; bindShop then only updates the views already found,
            // as the holder is reused for other positions.
            ButterKnife.bind(this, view);
        }

        void bindShop(Shop shop) {
            shopDescription.setText(shop.getStreet());
            // Glide shows the placeholder until the logo has loaded, then scales the logo to fit
            // inside the image view.
            Glide.with(context)
                    .load(shop.getLogoUrl())
                    .placeholder(R.drawable.shop_placeholder)
                    .fitCenter()
                    .into(shopImage);
        }
    }
}
