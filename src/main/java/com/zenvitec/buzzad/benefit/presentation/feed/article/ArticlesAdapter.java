package com.zenvitec.buzzad.benefit.presentation.feed.article;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;

/**
 * Builds and binds the feed's article rows. Binding goes through the NativeArticle overload.
 */
public abstract class ArticlesAdapter<T extends ArticlesAdapter.ArticleViewHolder> extends RecyclerView.Adapter<T> {
    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Does nothing. Bind articles through {@link #onBindViewHolder(ArticleViewHolder, NativeArticle)} instead.
     */
    @Override
    @Deprecated
    public void onBindViewHolder(@NonNull T holder, int position) {
    }

    public abstract void onBindViewHolder(ArticleViewHolder holder, NativeArticle nativeArticle);

    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public ArticleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
