/*
 * A type parameterised by a RecyclerView view holder class that declares no methods.
 */
package obfuscated;

import androidx.recyclerview.widget.RecyclerView;

public interface SectionHeaderHolder<HeaderViewHolder extends RecyclerView.ViewHolder> {}
