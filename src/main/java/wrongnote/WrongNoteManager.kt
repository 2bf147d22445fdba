/*
 * Records notes that tie a scan result, by its id, to a subject and a level, stored through the
 * ScanDataManager singleton. The object's static functions all forward to one WrongNoteActions
 * instance. That instance stamps times from the wall clock before each insert or update, and on
 * delete it removes the linked scan result through FilePathJoiner before the note row.
 */
package wrongnote

import com.smart.scan.dao.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dao.WrongNoteBean
import app.scan.result.FilePathJoiner

object WrongNoteManager {
    /**
     * The one instance the static wrappers below use; being public, Kotlin callers may also reach
     * it directly.
     */
    val actions = WrongNoteActions()
    /**
     * Shared mutable list: getSubjects returns this same instance, so any caller that edits it
     * changes the subject list for everyone.
     */
    val subjects = (arrayListOf("语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理", "其他"))

    class WrongNoteActions {
        // Created and updated times share one clock read, so a fresh note has createdTime equal to
        // updatedTime.
        fun createWrongNote(resultBean: ScanResultBean, subject: String, level: Int): WrongNoteBean {
            val bean = WrongNoteBean()
            bean.subject = subject
            bean.level = level
            bean.resultId = resultBean.id

            val currentTime = System.currentTimeMillis()
            bean.createdTime = currentTime
            bean.updatedTime = currentTime
            ScanDataManager.getInstance().insertWrongNote(bean)
            return bean
        }

        // Only the timestamp changes before saving; subject and level are persisted as they
        // already are on the bean.
        fun refreshWrongNote(bean: WrongNoteBean): WrongNoteBean {
            // createdTime is left untouched; only updatedTime takes the new clock read.
            bean.updatedTime = System.currentTimeMillis()
            ScanDataManager.getInstance().updateWrongNote(bean)
            return bean
        }

        // Unlike refreshWrongNote, this sets subject and level first, then the time, and saves all
        // three in one update call.
        fun updateWrongNote(bean: WrongNoteBean, subject: String, level: Int): WrongNoteBean {
            bean.subject = subject
            bean.level = level
            bean.updatedTime = System.currentTimeMillis()
            ScanDataManager.getInstance().updateWrongNote(bean)
            return bean
        }

        // The linked scan result goes first, then the note row is removed, so a failed file delete
        // still leaves the note in place.
        fun deleteWrongNote(bean: WrongNoteBean) {
            FilePathJoiner.deleteScanResult(bean.resultBean)
            ScanDataManager.getInstance().deleteWrongNote(bean)
        }

        // A null list from the data manager becomes an empty list, so callers never receive null.
        fun loadWrongNotes(): List<WrongNoteBean> {
            val wrongNotes = ScanDataManager.getInstance().listAllWrongNotes()
            // read resultBean of each note before returning the list
            return wrongNotes?.onEach {
                // The value is discarded; this property read happens once per note before the list
                // is handed back.
                it.resultBean
            } ?: ArrayList<WrongNoteBean>()
        }

        // Reachable only through actions, since the object has no static wrapper for it.
        fun getSubjects(): ArrayList<String> {
            return subjects
        }
    }

    @JvmStatic
    fun createWrongNote(resultBean: ScanResultBean, subject: String, level: Int): WrongNoteBean {
        return actions.createWrongNote(resultBean, subject, level)
    }

    @JvmStatic
    fun refreshWrongNote(bean: WrongNoteBean): WrongNoteBean {
        return actions.refreshWrongNote(bean)
    }

    @JvmStatic
    fun updateWrongNote(bean: WrongNoteBean, subject: String, level: Int): WrongNoteBean {
        return actions.updateWrongNote(bean, subject, level)
    }

    @JvmStatic
    fun loadWrongNotes(): List<WrongNoteBean> {
        return actions.loadWrongNotes()
    }

    @JvmStatic
    fun deleteWrongNote(bean: WrongNoteBean) {
        actions.deleteWrongNote(bean)
    }
}
