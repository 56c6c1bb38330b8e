/*
 * Keeps per-ViewHolder animation data for RecyclerView layout passes. infos maps each holder to a
 * pooled InfoRecord. Its flag bits mark the holder as appeared (1) or as holding pre-layout (4) or
 * post-layout (8) ItemHolderInfo, while oldChangedHolders keeps changed holders by long key.
 * Records are taken from a static pool when a holder is first touched. They go back to the pool
 * when removeHolder runs or when popInfo has taken both the pre and the post data.
 */
package obfuscated;

import androidx.recyclerview.widget.RecyclerView;

public class HolderInfoStore {
    public final ArrayMap<RecyclerView.ViewHolder, InfoRecord> infos;
    public final LongSparseMap<RecyclerView.ViewHolder> oldChangedHolders;

    public static class InfoRecord {
        /**
         * Shared by every store because it is static; obtain falls back to a new record when
         * acquire returns null.
         */
        public static ObjectPool<InfoRecord> pool = new ObjectPool<>(20);
        
        // 1 = appeared, 4 = pre, 8 = post
        public int flags;
        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        public static InfoRecord obtain() {
            InfoRecord record = pool.acquire();
            return record != null ? record : new InfoRecord();
        }

        public static void recycle(InfoRecord record) {
            // Fields are reset before release so a pooled record holds no ItemHolderInfo.
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            pool.release(record);
        }
    }

    public HolderInfoStore() {
        this.infos = new ArrayMap<>();
        this.oldChangedHolders = new LongSparseMap<>(10);
    }

    public void clear() {
        // Records dropped here are not returned to the pool.
        this.infos.clear();
        this.oldChangedHolders.clear();
    }

    public void addPreInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = this.infos.getOrDefault(holder, null);
        if (record == null) {
            record = InfoRecord.obtain();
            this.infos.put(holder, record);
        }
        record.preInfo = info;
        record.flags |= 4;
    }

    public void removeAppearedFlag(RecyclerView.ViewHolder holder) {
        InfoRecord record = this.infos.getOrDefault(holder, null);
        if (record == null) return;
        // Clears only the appeared bit; the record stays in infos even when its flags reach 0.
        record.flags &= ~1;
    }

    public boolean isAppearing(RecyclerView.ViewHolder holder) {
        InfoRecord record = this.infos.getOrDefault(holder, null);
        return record != null && (record.flags & 1) != 0;
    }

    public void addPostInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = this.infos.getOrDefault(holder, null);
        if (record == null) {
            record = InfoRecord.obtain();
            this.infos.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= 8;
    }

    public void markAppeared(RecyclerView.ViewHolder holder) {
        InfoRecord record = this.infos.getOrDefault(holder, null);
        if (record == null) {
            record = InfoRecord.obtain();
            this.infos.put(holder, record);
        }
        record.flags |= 1;
    }

    public void removeHolder(RecyclerView.ViewHolder holder) {
        int index = this.oldChangedHolders.size() - 1;
        while (index >= 0) {
            // Searches from the end by identity and stops at the first match. The slot is marked
            // DELETED and needsGc is set instead of shifting entries, which leaves compaction to
            // LongSparseMap.
            if (holder != this.oldChangedHolders.valueAt(index)) {
                index--;
            } else {
                Object[] values = this.oldChangedHolders.values;
                Object current = values[index];
                Object deleted = LongSparseMap.DELETED;
                if (current != deleted) {
                    values[index] = deleted;
                    this.oldChangedHolders.needsGc = true;
                }
                break;
            }
        }
        InfoRecord info = this.infos.remove(holder);
        if (info != null) {
            InfoRecord.recycle(info);
        }
    }

    public final RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder holder, int flag) {
        int index = this.infos.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        InfoRecord info = this.infos.valueAt(index);
        // A missing record or an unset bit returns null before flag is validated. So an invalid
        // flag only throws when that bit is set in the record, and by then the bit has already
        // been cleared.
        if (info == null || (info.flags & flag) == 0) {
            return null;
        }
        info.flags = (~flag) & info.flags;
        RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo;
        if (flag == 4) {
            itemHolderInfo = info.preInfo;
        } else if (flag == 8) {
            itemHolderInfo = info.postInfo;
        } else {
            throw new IllegalArgumentException("Must provide flag PRE or POST");
        }
        // 12 masks the pre and post bits, so the appeared bit does not keep a record alive.
        // Example: with flags 13, popping 4 leaves 9 and the record stays; popping 8 then leaves
        // 1, and the record is removed and recycled.
        if ((info.flags & 12) == 0) {
            this.infos.removeAt(index);
            InfoRecord.recycle(info);
        }
        return itemHolderInfo;
    }

    public void drainPool() {
        // Empties the static pool by acquiring until null so the records can be collected; this
        // affects every store.
        do {
        } while (InfoRecord.pool.acquire() != null);
    }

    public interface ProcessCallback {
    }
}
