/*
 * Shows a RecyclerView list that mixes section header rows with removable entry rows, each
 * described by a BuildItemUi. Callers build rows with BuildItemUi.section and BuildItemUi.entry
 * and pass the whole list to submit. The adapter then picks a layout for each row from its
 * rowType. Clicking an enabled remove button hands the bound BuildItemUi to the Listener. The
 * adapter never removes rows itself, so the caller must submit a new list to change what is shown.
 */
package mcpe.minecraft.fleetwood.fleetwoodadapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodDownloadOptionsActivity;

public class FleetwoodBuildAssemblyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onRemoveClicked(BuildItemUi item);
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any
     * rowType other than SECTION, including null, gets VT_ENTRY.
     */
    private static final int VT_SECTION = 1;
    private static final int VT_ENTRY   = 2;

    private final Listener listener;
    private final List<BuildItemUi> items = new ArrayList<>();

    public FleetwoodBuildAssemblyAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen until submit is called again; a null list throws from addAll.
     */
    public void submit(List<BuildItemUi> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).rowType == BuildItemUi.RowType.SECTION ? VT_SECTION : VT_ENTRY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        if (viewType == VT_SECTION) {
            View v = inf.inflate(R.layout.item_build_section, parent, false);
            return new SectionVH(v);
        } else {
            View v = inf.inflate(R.layout.item_build_entry, parent, false);
            return new EntryVH(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        BuildItemUi it = items.get(pos);

        if (holder instanceof SectionVH) {
            ((SectionVH) holder).title.setText(it.sectionTitle);
        } else {
            EntryVH h = (EntryVH) holder;
            h.title.setText(it.title);

            // Entries without a URL cannot be removed; their button is dimmed
            boolean canRemove = !TextUtils.isEmpty(it.url);
            h.remove.setEnabled(canRemove);
            h.remove.setAlpha(canRemove ? 1f : .4f);
            h.remove.setOnClickListener(v -> {
                // The listener is checked at click time, so a null listener makes the button do
                // nothing.
                if (listener != null && canRemove) listener.onRemoveClicked(it);
            });
        }
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class SectionVH extends RecyclerView.ViewHolder {
        TextView title;
        SectionVH(@NonNull View v) { super(v); title = v.findViewById(R.id.tv_section); }
    }

    static class EntryVH extends RecyclerView.ViewHolder {
        TextView title; View remove;
        EntryVH(@NonNull View v) {
            super(v);
            title  = v.findViewById(R.id.tv_title);
            remove = v.findViewById(R.id.btn_remove);
        }
    }

    /**
     * Section rows leave title, url and type null; entry rows leave sectionTitle null.
     */
    public static class BuildItemUi {
        public enum RowType { SECTION, ENTRY }
        public RowType rowType;
        public String sectionTitle;
        public String title;
        public String url;
        public FleetwoodDownloadOptionsActivity.PackType type;

        public static BuildItemUi section(String t) {
            BuildItemUi i = new BuildItemUi();
            i.rowType = RowType.SECTION;
            i.sectionTitle = t;
            return i;
        }

        public static BuildItemUi entry(String title, String url, FleetwoodDownloadOptionsActivity.PackType type) {
            BuildItemUi i = new BuildItemUi();
            i.rowType = RowType.ENTRY;
            i.title = title;
            i.url = url;
            i.type = type;
            return i;
        }
    }
}
