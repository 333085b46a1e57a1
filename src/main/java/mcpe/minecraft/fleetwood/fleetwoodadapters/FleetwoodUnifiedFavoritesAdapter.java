/*
 * Binds favorite items into cards that show the name, an author chip, the date, versions, a
 * preview image and tag chips. The adapter keeps a reference to the caller's list rather than a
 * copy. updateData swaps that reference and redraws every row, and changes to a list are not
 * announced to RecyclerView unless updateData is called. Tapping a card reports its item through
 * OnFavoriteClickListener.
 */
package mcpe.minecraft.fleetwood.fleetwoodadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.HashSet;
import java.util.List;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodUnifiedFavoriteItem;
import mcpe.minecraft.fleetwood.fleetwoodutils.MapsUtils;

public class FleetwoodUnifiedFavoritesAdapter extends RecyclerView.Adapter<FleetwoodUnifiedFavoritesAdapter.ViewHolder> {

    private List<FleetwoodUnifiedFavoriteItem> favorites;
    private final OnFavoriteClickListener clickListener;

    public interface OnFavoriteClickListener {
        void onFavoriteClick(FleetwoodUnifiedFavoriteItem item);
    }

    public FleetwoodUnifiedFavoritesAdapter(List<FleetwoodUnifiedFavoriteItem> favorites, OnFavoriteClickListener clickListener) {
        this.favorites = favorites;
        this.clickListener = clickListener;
    }

    public void updateData(List<FleetwoodUnifiedFavoriteItem> newFavorites) {
        // No copy is made; from now on the adapter reads the passed list directly for counts and
        // binding.
        this.favorites = newFavorites;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fleetwood_favorite_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FleetwoodUnifiedFavoriteItem item = favorites.get(position);

        holder.titleTextView.setText(item.getName());
        holder.authorChip.setText(item.getAuthor());
        holder.dateTextView.setText(item.getDate());
        holder.versionsTextView.setText(item.getVersions());

        // Glide shows the placeholder drawable in the preview view until the image at getImageUrl
        // has loaded.
        Glide.with(holder.itemView.getContext())
                .load(item.getImageUrl())
                .placeholder(R.drawable.image_load_placeholder)
                .into(holder.previewImageView);

        // Clearing the group first keeps a recycled card from showing the previous item's chips
        // alongside the new ones. Tags go through a HashSet, so duplicates collapse and chip order
        // does not follow getTagsList.
        holder.tagsGroup.removeAllViews();
        MapsUtils.updateTags(holder.tagsGroup, new HashSet<>(item.getTagsList()), null, R.style.SmallChipStyle);

        // The lambda captures this bind's item, so a recycled card reports the item it currently
        // shows; a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onFavoriteClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        Chip authorChip;
        TextView dateTextView;
        TextView versionsTextView;
        TextView categoryTextView;
        ImageView previewImageView;
        ChipGroup tagsGroup;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.txt_title);
            authorChip = itemView.findViewById(R.id.chip_author);
            dateTextView = itemView.findViewById(R.id.txt_date);
            versionsTextView = itemView.findViewById(R.id.txt_versions);
            previewImageView = itemView.findViewById(R.id.img_preview);
            tagsGroup = itemView.findViewById(R.id.tags_group);
        }
    }
}
