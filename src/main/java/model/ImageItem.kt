package model

/**
 * One image in the brush screen's edit history: its local path and, once uploaded, the remote
 * cover link reused for later strokes on the same image.
 */
class ImageItem(val path: String, var cover: String? = null)
