/*
 * Adapts map models to a single kind of card row for search results. Each holder keeps its whole
 * binding, and clicks on the card and on its ribbon go to the listener with the holder's current
 * position. Binding reuses FleetwoodAllMapsAdapter's static ribbon and tag helpers, so the
 * premium, lock and top-tag rules look the same as in the type lists. fleetwood_updateData
 * replaces the public dataset reference and redraws every row.
 */
package mcpe.minecraft.fleetwood.fleetwoodadapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.fleetwood.FleetwoodAllMapsAdapterListener;
import mcpe.minecraft.fleetwood.databinding.ListItemCardBinding;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodutils.ViewsUtils;

/**
 * Card rows for search results.
 */
public class FleetwoodCardsListAdapter extends RecyclerView.Adapter<FleetwoodCardsListAdapter.CardHolder> {

    public List<FleetwoodMapModel> mDataset;
    private final FleetwoodAllMapsAdapterListener listener;

    public FleetwoodCardsListAdapter(List<FleetwoodMapModel> dataset, FleetwoodAllMapsAdapterListener listener) {
        // A null dataset becomes empty so getItemCount returns 0.
        this.mDataset = dataset != null ? dataset : new ArrayList<>();
        this.listener = listener;
    }

    public void fleetwood_updateData(List<FleetwoodMapModel> data) {
        this.mDataset = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardHolder holder = new CardHolder(ListItemCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.binding.cardView.setOnClickListener(v -> {
            // Read when clicked, since the holder may have been rebound to another item;
            // NO_POSITION, seen while a data change is pending, drops the click.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) listener.onCardClicked(v, position);
        });
        holder.binding.ribbonContainer.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) listener.onButtonClicked(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        FleetwoodMapModel map = mDataset.get(position);
        holder.binding.txtTitle.setText(map.getName());
        holder.binding.txtDate.setText(map.getMapData());
        holder.binding.txtVersions.setText(map.getV());
        ViewsUtils.Companion.loadImageToImageView(map.getImage(), holder.binding.imgPreview);
        FleetwoodAllMapsAdapter.bindRibbon(holder.binding.ribbonContainer, holder.binding.ribbonText, map);
        FleetwoodAllMapsAdapter.bindTags(holder.binding.tagsGroup, map);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        /**
         * The full binding is kept so onBindViewHolder and the click listeners reach any view
         * without a separate field per view.
         */
        final ListItemCardBinding binding;

        CardHolder(ListItemCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
