/*
 * Subscribes through its base class to its type's list and turns each list into its distinct
 * non-blank category names, replacing the adapter's list and redrawing it. Rows are built from the
 * category item layout with the checkbox hidden. A tap reads the row's current position and hands
 * that category, with the fragment's download type, to the listener given to newInstance.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mcpe.minecraft.fleetwood.databinding.CategoryItemBinding;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;

/**
 * The categories tab of one download type: the distinct categories of its items, in the order
 * they first occur. Tapping one hands the type and the category to the listener.
 */
public class FleetwoodFragmentCategories extends FleetwoodBaseFragmentMapListKt {

    public interface CategoriesSelectListener {
        void onCategorySelect(FleetwoodEnums.DownloadFileType downloadFileType, String category);
    }

    private CategoriesSelectListener categoriesSelectListener;
    private final CategoriesAdapter categoriesAdapter = new CategoriesAdapter();

    /**
     * The listener is set only here, not kept in the arguments; without one, a tap does nothing.
     */
    public static FleetwoodFragmentCategories newInstance(FleetwoodEnums.DownloadFileType downloadFileType, CategoriesSelectListener listener) {
        FleetwoodFragmentCategories fragment = new FleetwoodFragmentCategories();
        fragment.setDownloadFileType(downloadFileType);
        fragment.categoriesSelectListener = listener;
        return fragment;
    }

    @Override
    protected void afterCreateView() {
        // Called from the base onCreateView after the binding exists, so the adapter is attached
        // before the first list arrives.
        binding.listView.setAdapter(categoriesAdapter);
    }

    @Override
    protected void fleetwood_updateAdapter(List<FleetwoodMapModel> data) {
        // Keeps the first occurrence of each name in order: "Adventure", "PvP", "Adventure" gives
        // [Adventure, PvP].
        Set<String> categories = new LinkedHashSet<>();
        for (FleetwoodMapModel map : data) {
            // The blank check uses the trimmed name but stores it untrimmed, so "PvP" and "PvP "
            // become two rows.
            if (!map.getCategory().trim().isEmpty()) {
                categories.add(map.getCategory());
            }
        }
        // A new list each time, then a full redraw.
        categoriesAdapter.categories = new ArrayList<>(categories);
        categoriesAdapter.notifyDataSetChanged();
    }

    private void onCategoryClicked(String category) {
        if (categoriesSelectListener != null) {
            categoriesSelectListener.onCategorySelect(getDownloadFileType(), category);
        }
    }

    private class CategoriesAdapter extends RecyclerView.Adapter<CategoryHolder> {
        /**
         * Replaced as a whole by fleetwood_updateAdapter, never changed in place.
         */
        List<String> categories = new ArrayList<>();

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CategoryItemBinding itemBinding = CategoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The row is a link here, not a choice.
            itemBinding.categoryCheckbox.setVisibility(View.GONE);
            CategoryHolder holder = new CategoryHolder(itemBinding);
            itemBinding.getRoot().setOnClickListener(v -> {
                // Read at tap time, since a recycled holder may now show another row; NO_POSITION
                // during a layout change skips the tap.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onCategoryClicked(categories.get(position));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            holder.itemBinding.categoryText.setText(categories.get(position));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    /**
     * Keeps the row binding so binding a row can set its text directly.
     */
    private static class CategoryHolder extends RecyclerView.ViewHolder {
        final CategoryItemBinding itemBinding;

        CategoryHolder(CategoryItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }
    }
}
