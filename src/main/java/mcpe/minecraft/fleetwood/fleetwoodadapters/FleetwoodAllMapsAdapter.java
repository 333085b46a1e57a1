/*
 * Adapts a list of map models to RecyclerView rows of two kinds, chosen per item by isPremium in
 * getItemViewType. onCreateViewHolder inflates the matching binding, copies its views into one
 * shared MapHolder shape, and wires the card and ribbon clicks to the listener. onBindViewHolder
 * fills the text and image and hands the ribbon and tag chips to bindRibbon and bindTags. Those
 * two are package-visible statics, so the cards adapter draws them the same way.
 * fleetwood_updateData swaps the list reference as a whole.
 */
package mcpe.minecraft.fleetwood.fleetwoodadapters;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.fleetwood.FleetwoodAllMapsAdapterListener;
import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.databinding.ListItemMapRedesignedBinding;
import mcpe.minecraft.fleetwood.databinding.ListItemMapRedesignedPremiumBinding;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodmodel.Tags;
import mcpe.minecraft.fleetwood.fleetwoodutils.ViewsUtils;

/**
 * Rows of a type's list. Premium items use their own row; a locked one carries the unlock ribbon,
 * a free one the TOP ribbon when it has the top tag.
 */
public class FleetwoodAllMapsAdapter extends RecyclerView.Adapter<FleetwoodAllMapsAdapter.MapHolder> {

    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder; anything
     * other than TYPE_PREMIUM gets the regular row.
     */
    private static final int TYPE_REGULAR = 0;
    private static final int TYPE_PREMIUM = 1;

    private List<FleetwoodMapModel> list;
    private final FleetwoodAllMapsAdapterListener listener;

    public FleetwoodAllMapsAdapter(List<FleetwoodMapModel> list, FleetwoodAllMapsAdapterListener listener) {
        // A null list becomes empty, so getItemCount returns 0 instead of failing.
        this.list = list != null ? list : new ArrayList<>();
        this.listener = listener;
    }

    public void fleetwood_updateData(ArrayList<FleetwoodMapModel> data) {
        // The given list is kept by reference, not copied, and notifyDataSetChanged rebinds every
        // visible row.
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).isPremium() ? TYPE_PREMIUM : TYPE_REGULAR;
    }

    @NonNull
    @Override
    public MapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MapHolder holder;
        if (viewType == TYPE_PREMIUM) {
            ListItemMapRedesignedPremiumBinding b = ListItemMapRedesignedPremiumBinding.inflate(inflater, parent, false);
            // Both bindings expose the same view fields, so a single holder type serves both row
            // kinds.
            holder = new MapHolder(b.getRoot(), b.imgPreview, b.ribbonContainer, b.ribbonText, b.tagsGroup,
                    b.txtCategory, b.txtDate, b.txtTitle, b.txtVersions);
        } else {
            ListItemMapRedesignedBinding b = ListItemMapRedesignedBinding.inflate(inflater, parent, false);
            holder = new MapHolder(b.getRoot(), b.imgPreview, b.ribbonContainer, b.ribbonText, b.tagsGroup,
                    b.txtCategory, b.txtDate, b.txtTitle, b.txtVersions);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at creation, because holders
            // are reused for other items. NO_POSITION means the item was removed, or the data
            // changed and no layout has run since, so the click is dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) listener.onCardClicked(v, position);
        });
        holder.ribbonContainer.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) listener.onButtonClicked(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MapHolder holder, int position) {
        FleetwoodMapModel map = list.get(position);
        holder.txtTitle.setText(map.getName());
        holder.txtCategory.setText(map.getCategory());
        holder.txtDate.setText(map.getMapData());
        holder.txtVersions.setText(map.getV());
        ViewsUtils.Companion.loadImageToImageView(map.getImage(), holder.imgPreview);
        bindRibbon(holder.ribbonContainer, holder.ribbonText, map);
        bindTags(holder.tagsGroup, map);
    }

    static void bindRibbon(FrameLayout ribbonContainer, TextView ribbonText, FleetwoodMapModel map) {
        // Zero stands for no ribbon, as no resource id is zero. A premium locked item gives the
        // unlock text, and a premium unlocked one gives none even with the top tag. A free item
        // with the top tag gives TOP, and any other free item gives none, so its container is
        // hidden.
        int ribbonTextRes = 0;
        if (map.isPremium()) {
            if (map.getLocked()) ribbonTextRes = R.string.fleetwood_unlock;
        } else if (map.getTagsList().contains(Tags.Top.getTag())) {
            ribbonTextRes = R.string.fleetwood_ribbon_top;
        }
        ribbonContainer.setVisibility(ribbonTextRes != 0 ? View.VISIBLE : View.GONE);
        if (ribbonTextRes != 0) ribbonText.setText(ribbonTextRes);
    }

    /**
     * One small chip per tag, with the tag's label and colour; an unknown tag shows as written.
     */
    static void bindTags(ChipGroup tagsGroup, FleetwoodMapModel map) {
        // Recycled rows still hold the previous item's chips, so the group is cleared before
        // adding.
        tagsGroup.removeAllViews();
        for (String tagString : map.getTagsList()) {
            Chip chip = new Chip(tagsGroup.getContext());
            Tags tag = Tags.Companion.getTagsMap().get(tagString);
            if (tag != null) {
                chip.setText(tag.getTitleRes());
                chip.setChipBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(tagsGroup.getContext(), tag.getColorRes())));
                chip.setTextColor(ContextCompat.getColor(tagsGroup.getContext(), android.R.color.white));
            } else {
                chip.setText(tagString);
            }
            // Chips serve as labels only, not as buttons.
            chip.setClickable(false);
            tagsGroup.addView(chip);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MapHolder extends RecyclerView.ViewHolder {
        final ImageView imgPreview;
        final FrameLayout ribbonContainer;
        final TextView ribbonText;
        final ChipGroup tagsGroup;
        final TextView txtCategory;
        final TextView txtDate;
        final TextView txtTitle;
        final TextView txtVersions;

        MapHolder(View itemView, ImageView imgPreview, FrameLayout ribbonContainer, TextView ribbonText,
                  ChipGroup tagsGroup, TextView txtCategory, TextView txtDate, TextView txtTitle, TextView txtVersions) {
            super(itemView);
            this.imgPreview = imgPreview;
            this.ribbonContainer = ribbonContainer;
            this.ribbonText = ribbonText;
            this.tagsGroup = tagsGroup;
            this.txtCategory = txtCategory;
            this.txtDate = txtDate;
            this.txtTitle = txtTitle;
            this.txtVersions = txtVersions;
        }
    }
}
