package prilavo.love.prilavo.classes;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrolledToEnd when a downward scroll brings the list's last item into view. The list's
 * layout manager must be a LinearLayoutManager (GridLayoutManager is one).
 */
public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = lm.getItemCount();
        if (dy > 0 && count > 0 && lm.findLastVisibleItemPosition() == count - 1) {
            onScrolledToEnd();
        }
    }

    public abstract void onScrolledToEnd();
}
