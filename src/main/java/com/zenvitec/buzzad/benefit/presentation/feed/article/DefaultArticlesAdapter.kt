package com.zenvitec.buzzad.benefit.presentation.feed.article

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * Binds article rows: picture and title; a tap opens the article.
 */
class DefaultArticlesAdapter : ArticlesAdapter<ArticlesAdapter.ArticleViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticlesAdapter.ArticleViewHolder =
        ArticlesAdapter.ArticleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_article, parent, false))

    override fun onBindViewHolder(holder: ArticlesAdapter.ArticleViewHolder, nativeArticle: NativeArticle) {
        val article = nativeArticle.article
        holder.itemView.findViewById<TextView>(R.id.articleTitle).text = article.title
        BuzzAdBenefit.getInstance().imageLoader.displayImage(article.imageUrl, holder.itemView.findViewById<ImageView>(R.id.articleImage))
        holder.itemView.setOnClickListener { view ->
            article.clickUrl?.let { BuzzAdBenefit.getInstance().launcher.open(view.context, it) }
        }
    }
}
