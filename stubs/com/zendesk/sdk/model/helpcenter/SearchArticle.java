// Stand-in for the Zendesk SDK's SearchArticle (com.zendesk.sdk.model.helpcenter), not served here: an article
// found by a help-centre search, with its section and category.
package com.zendesk.sdk.model.helpcenter;

public class SearchArticle {
    private final Article article;
    private final Section section;
    private final Category category;

    public SearchArticle(Article article, Section section, Category category) {
        this.article = article;
        this.section = section;
        this.category = category;
    }

    public Article getArticle() {
        return article;
    }

    public Section getSection() {
        return section;
    }

    public Category getCategory() {
        return category;
    }
}
