/*
 * Lists help-center search results as rows showing the article title and, when available, a
 * category and section breadcrumb. getView reuses a recycled row only if it is a
 * SearchArticleRowView, otherwise it builds a new one, then binds the article at that position.
 * Every bind sets the row's visibility afresh.
 */
package app.driver;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.util.UiUtils;
import com.zendesk.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class SearchArticleAdapter extends ArrayAdapter<SearchArticle> {
    private static final String LOG_TAG = SearchArticleAdapter.class.getSimpleName();

    /**
     * The row layout is inflated into this view itself, so the RelativeLayout serves as both the
     * ListRowView and its displayed view.
     */
    static final class SearchArticleRowView extends RelativeLayout implements ListRowView {
        private final Context context;
        private View root;
        private TextView breadcrumbView;
        private TextView titleView;

        public SearchArticleRowView(Context context) {
            super(context);
            this.context = context;
            this.root = LayoutInflater.from(this.context).inflate(R.layout.row_search_article, this);
            this.breadcrumbView = (TextView) root.findViewById(R.id.row_search_article_breadcrumb);
            this.titleView = (TextView) root.findViewById(R.id.row_search_article_title);
        }

        @Override
        public final void bind(Object item) {
            bindArticle((SearchArticle) item);
        }

        public final void bindArticle(SearchArticle articleData) {
            boolean shouldHide;
            // A row needs an article with a non-empty name. If any piece is missing, the whole row
            // is hidden (8 matches View.GONE) instead of showing a blank title.
            if (articleData == null || articleData.getArticle() == null || StringUtils.isEmpty(articleData.getArticle().getName())) {
                shouldHide = true;
            } else {
                shouldHide = false;
            }
            if (shouldHide) {
                Logger.e(LOG_TAG, "Basic data required for displaying a BreadcrumbArticleRow is missing, will not show.");
                UiUtils.setVisibility(this.root, 8);
                return;
            }
            // 0 matches View.VISIBLE. This is needed because a recycled row may have been hidden
            // by an earlier bind.
            UiUtils.setVisibility(this.root, 0);
            this.titleView.setText(articleData.getArticle().getName());
            String category;
            String section;
            // A missing category or section counts as empty text, and the breadcrumb is hidden
            // only when both are empty. For example, a section with no category still shows the
            // breadcrumb.
            if (articleData.getCategory() == null) {
                category = "";
            } else {
                category = articleData.getCategory().getName();
            }
            if (articleData.getSection() == null) {
                section = "";
            } else {
                section = articleData.getSection().getName();
            }
            if (StringUtils.isEmpty(category) && StringUtils.isEmpty(section)) {
                UiUtils.setVisibility(this.breadcrumbView, 8);
                return;
            }
            UiUtils.setVisibility(this.breadcrumbView, 0);
            this.breadcrumbView.setText(String.format(Locale.US, "", category, section));
        }

        @Override
        public final View getView() {
            return this;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is this row type; any other view is replaced by a new
        // row.
        SearchArticleRowView recycledView = convertView instanceof SearchArticleRowView ? (SearchArticleRowView) convertView : new SearchArticleRowView(getContext());
        recycledView.bindArticle(getItem(position));
        return recycledView.getView();
    }

    /**
     * R.layout.row_section is only handed to ArrayAdapter. The rows come from getView, which
     * inflates row_search_article instead.
     */
    public SearchArticleAdapter(FragmentActivity activity, List<SearchArticle> searchArticles) {
        super(activity, R.layout.row_section, searchArticles);
    }
}
