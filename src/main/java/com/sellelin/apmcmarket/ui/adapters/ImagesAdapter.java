/*
 * Shows a list of product images, each with a delete control, in a RecyclerView. Items are
 * appended with addItem and removed with removeItem. A delete tap only forwards the item and its
 * bound position to the deleteProductImage listener, because the adapter removes nothing by
 * itself. getSelectedImages returns the image names of the current items in list order.
 */
package com.sellelin.apmcmarket.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.apmcmarket.R;
import com.sellelin.apmcmarket.api.ApiClient;
import com.sellelin.apmcmarket.models.ImageModel.ImageModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {
    private Context context;
    private List<ImageModel> data = new ArrayList<>();
    private LayoutInflater inflater;
    private deleteProductImage mlistener;

    public ImagesAdapter(Context context, deleteProductImage listener) {
        inflater = LayoutInflater.from(context);
        mlistener = listener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_images_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ImageModel current = data.get(position);
        // A location containing the API_IMAGE marker means a server image, fetched by Picasso from
        // IMG_URL plus the name with the logo shown while loading or on error; any other location
        // is parsed as a local URI.
        if(current.getImageLocation().contains("API_IMAGE")){
            String imageUrl = ApiClient.IMG_URL + current.getImageName();
            Picasso.get().load(imageUrl)
                    .error(R.drawable.square_logo)
                    .placeholder(R.drawable.square_logo)
                    .into(holder.imImage);
        }else {
            holder.imImage.setImageURI(Uri.parse(current.getImageLocation()));
        }

        // The position captured here is the one at bind time, so it stays correct only while later
        // rebinds refresh it.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.onDeletePressed(current, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    public void addItem(ImageModel model) {
        data.add(model);
        // The new item is last, so with two items already present position 2 is reported.
        notifyItemInserted(data.size() - 1);
    }


    public void removeItem(ImageModel model, int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds the shifted items so their click handlers capture their new, lower positions.
        notifyItemRangeChanged(position, data.size());
    }

    public List<String> getSelectedImages() {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            images.add(data.get(i).getImageName());
        }
        return images;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imImage;
        TextView tvDelete;

        MyViewHolder(View itemView) {
            super(itemView);
            imImage = itemView.findViewById(R.id.iv_vertical_image_rv);
            tvDelete = itemView.findViewById(R.id.tv_delete);

        }
    }

    public interface deleteProductImage {
        void onDeletePressed(ImageModel imageModel, int position);
    }
}
