/*
 * Keeps an in-memory cache of wrong-note records loaded through WrongNoteManager and publishes
 * list snapshots to observers through LiveData. Loads run on IO coroutines, and every read or
 * write of the cache synchronizes on the list itself. Filtering reads only the cache, so a load
 * must finish first, or the filters see an empty list. Deletion removes a record from the cache at
 * once and from storage in the background.
 */
package com.smart.scan.homepage.wrongnotes.vm

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.smart.scan.dao.WrongNoteBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import wrongnote.WrongNoteManager

class WrongNotesViewModel : ViewModel() {
    /**
     * Serves as both the cache and the lock object for every synchronized block in this class.
     */
    private var wrongNotes: MutableList<WrongNoteBean> = mutableListOf()
    private val wrongNotesLiveData: MutableLiveData<List<WrongNoteBean>> = MutableLiveData()

    /**
     * 返回所有的错题,有可能数据库没有拿一次数据
     * @return LiveData<List<WrongNoteBean>>
     */
    fun observeWrongNotes(): LiveData<List<WrongNoteBean>> {
        return wrongNotesLiveData
    }

    /**
     * 查询所有错题
     */
    fun loadAllWrongNotes() {
        CoroutineScope(Dispatchers.IO).launch {
            // The load runs outside the lock, so other threads are not held up while the storage
            // is read.
            val notes = WrongNoteManager.loadWrongNotes()
            synchronized(wrongNotes) {
                wrongNotes.clear();
                wrongNotes.addAll(notes)
                // Posts a copy of the wrongNotes list, so a later clear() or remove() does not
                // change what observers already received.
                wrongNotesLiveData.postValue(wrongNotes.toList())
            }
        }
    }

    /**
     * 根据年级和科目筛选错题
     * @param level
     * @param subject
     */
    fun filterWrongNotes(level: Int, subject: String) {

        // A level of zero or less disables the level filter, and an empty subject disables the
        // subject filter.
        val noLevel = level <= 0
        val noSubject = TextUtils.isEmpty(subject)
        if (noLevel && noSubject) {
            // With no level and no subject the whole cached list is shown unfiltered, as whatever
            // loadAllWrongNotes last loaded.
            wrongNotesLiveData.postValue(synchronized(wrongNotes) { wrongNotes.toList() })
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                wrongNotesLiveData.postValue(synchronized(wrongNotes) { wrongNotes.toList() }.filter {
                    // For example, level 3 with an empty subject takes the final branch and keeps
                    // only notes whose level is 3.
                    if (!noSubject && !noLevel) {
                        level == it.level && TextUtils.equals(subject, it.subject)
                    } else if (noLevel) {
                        TextUtils.equals(subject, it.subject)
                    } else { //(noSubject)
                        level == it.level
                    }
                })
            }
        }
    }

    fun deleteWrongNote(bean: WrongNoteBean) {
        // No new value is posted here, so observers keep the old list until the next load or
        // filter.
        synchronized(wrongNotes) { wrongNotes.remove(bean) }
        CoroutineScope(Dispatchers.IO).launch {
            WrongNoteManager.deleteWrongNote(bean)
        }
    }

    /**
     * 查询所有错题后按年级和科目筛选
     */
    fun queryAndFilterWrongNotes(level: Int, subject: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val notes = WrongNoteManager.loadWrongNotes()
            synchronized(wrongNotes) {
                wrongNotes.clear();
                wrongNotes.addAll(notes)
            }
            // filterWrongNotes() is called after the reload finishes, so it filters the freshly loaded list.
            filterWrongNotes(level, subject)
        }
    }

    /**
     * 根据错题id获取对应结果文件路径
     */
    fun getResFilePathsByIds(idList: List<Long>): ArrayList<String> {
        val filePathList = ArrayList<String>()
        for (id in idList) {
            // An id with no cached match adds nothing, and a duplicated id adds its path twice.
            for (wrongNoteBean in synchronized(wrongNotes) { wrongNotes.toList() }) {
                if (wrongNoteBean.id != id) {
                    continue
                }
                val fileName = wrongNoteBean.optResultBean()?.resFilePath
                if (!fileName.isNullOrEmpty()) {
                    filePathList.add(fileName)
                }
            }
        }
        return filePathList
    }
}
