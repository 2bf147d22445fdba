/*
 * AnswerItem rows feed a multi-type adapter, which reads itemType. knowledges reads a KNOWLEDGE
 * row's content and drops any elements that are not Strings.
 */
package model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lib.aitutor.ui.adapter.AnswerType

/**
 * One row of a question's answer list (also imported as PartData / RemoteBeanConverter): its type
 * picks the row layout, content is Spanned text, a step (AnalysisStep) or the knowledge names.
 */
class AnswerItem(val type: AnswerType, val title: String?, val content: Any?) : MultiItemEntity {

    /**
     * The enum's ordinal is the view type, so reordering AnswerType changes which layout each row
     * gets.
     */
    override val itemType: Int
        get() = type.ordinal

    /** The knowledge names a KNOWLEDGE row carries, else null. */
    val knowledges: Array<String>?
        get() = (content as? Array<*>)?.filterIsInstance<String>()?.toTypedArray()
}

/**
 * One analysis step of a row (also imported as StepDetailContent), with the server step's no, title and content.
 */
class AnalysisStep(val number: String?, val title: String?, val content: String?)
