/*
 * Groups readable, non-hidden files whose path ends in one of the given extensions by their parent
 * directory. It queries the files collection through ContentResolvers, newest first. Each parent
 * path goes into folderPaths in first-seen order and into filesByFolder as a key to its files. A
 * second pass turns each group into a FolderData that uses its first file as the cover and its
 * size as the count. An all-files entry, built from the first non-empty cover and the summed
 * count, is then inserted at index 0.
 */
package app.picker

import android.content.Context
import android.provider.MediaStore
import android.text.TextUtils
import app.filepicker.fromFile
import app.util.ListUtils
import com.lib.base.util.FileUtils
import com.lib.filepicker.data.FilePickData
import com.lib.filepicker.data.FolderData
import content.ContentResolvers
import config.BuildConfig
import java.io.File

/*
 *    功能：自定义文件夹扫描器
 */
object FolderScanner {

    fun getProjection(): Array<String> {
        return arrayOf(
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATA
        )
    }

    /**
     * 扫描文件夹并获取所有文件
     *
     * @param context 上下文
     * @param fileExts 扫描的文件后缀集合
     * @return 文件夹列表，首项为全部文件
     */
    fun scanFolders(context: Context, fileExts: Array<String>?): MutableList<FolderData> {
        // Null or empty extensions return an empty list, without even the all-files entry.
        if (fileExts.isNullOrEmpty()) return mutableListOf()

        val folders = ArrayList<FolderData>()
        //文件夹url
        val folderPaths = ArrayList<String>()
        //文件数据
        val filesByFolder = HashMap<String, MutableList<FilePickData>>()

        val selection = StringBuilder()
        val selectionArgs = ArrayList<String>()
        // Builds one "DATA LIKE ?" clause per non-empty extension, joined by OR. For example,
        // [".pdf", ".doc"] gives two clauses with the args "%.pdf" and "%.doc". This is a plain
        // suffix match with no dot added, so "pdf" would also match a name ending in "xpdf".
        fileExts.forEach{ ext ->
            if (!TextUtils.isEmpty(ext)) {
                if (selection.isNotEmpty()) {
                    selection.append(" OR ")
                }
                selection.append(" ${MediaStore.Files.FileColumns.DATA} LIKE ? ")
                selectionArgs.add("%$ext")
            }
        }

        //降序
        val sort = StringBuilder(" " + MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC ")
        // A failure during the query or the loop is caught, so any folders gathered before it are
        // still returned along with the all-files entry.
        try {
            val cursor = ContentResolvers.resolver(context).query(
                ContentResolvers.filesUri(),
                getProjection(),
                "($selection)",
                selectionArgs.toTypedArray(),
                sort.toString()
            )

            cursor?.use {
                while (it.moveToNext()) {
                    //文件路径
                    val projectionPos = it.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    // 该列不存在时跳过这一条结果
                    if (projectionPos >= 0) {
                        //路径
                        val path = it.getString(projectionPos)
                        //文件
                        val file = File(path)
                        // 检测是否合法
                        if (FileUtils.isFile(file)
                            && !file.isHidden && file.canRead()
                        ) {
                            // 获取文件目录
                            val folderPath = getParentPath(path)
                            // 获取文件数据
                            val allFileData = file.fromFile()

                            // folderPaths keeps first-seen order, which under the DESC sort
                            // follows each folder's newest file; contains scans the list once per
                            // row.
                            if (!folderPaths.contains(folderPath)) {
                                //创建新的数据集
                                folderPaths.add(folderPath)
                                filesByFolder[folderPath] = mutableListOf(allFileData)
                            } else {
                                //存在直接获取
                                filesByFolder[folderPath]?.add(allFileData)
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            if (BuildConfig.DEBUG)
                e.printStackTrace()
        }

        //第一个有封面的文件夹的封面，用作全部文件的封面
        var firstCoverPath: String? = null
        //全部文件的条数
        var totalCount = 0
        for (folder in folderPaths) {
            val allEntry = filesByFolder[folder] ?: continue
            // 获取数据
            val itemData = ListUtils.getOrNull(allEntry, 0)
            // The cover is the first file added to the group, which is its most recently modified
            // one under the DESC sort.
            val coverPath = itemData?.filePath
            // 创建数据
            val globalData = FolderData(folder, coverPath, ListUtils.sizeOf(allEntry))
            folders += globalData

            // Keeps the first non-empty cover, so a folder whose first file has no path does not
            // stop a later folder's cover from being used.
            if (firstCoverPath.isNullOrEmpty()) {
                firstCoverPath = coverPath
            }
            totalCount += allEntry.size
        }

        val allData = FolderData.createAllFolder(firstCoverPath, totalCount)
        // The all-files entry goes first, as the doc comment tells callers.
        folders.add(0, allData)
        return folders
    }

    /**
     * 返回某个文件父路径
     */
    private fun getParentPath(filePath: String?): String {
        // Takes the text before the last separator, or before the second-to-last one when the path
        // ends in a separator. For example, "/a/b/c.txt" gives "/a/b" and "/a/b/" gives "/a". A
        // path such as "/c.txt" yields index 0, which is not above 0, so it returns "".
        if (filePath.isNullOrEmpty()) {
            return ""
        }
        try {
            val lastIndex =
                if (filePath.endsWith(File.separator)) {
                    val start = filePath.substring(0, filePath.lastIndexOf(File.separator))
                    start.lastIndexOf(File.separator)
                } else {
                    filePath.lastIndexOf(File.separator)
                }
            if (lastIndex > 0) {
                return filePath.substring(0, lastIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "";
    }
}
