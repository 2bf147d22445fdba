/*
 * Holds an image string and an optional file tag, both mutable, compared by value as a data class.
 */
package app.image3

data class ImageTag(
    var image: String,
    var fileTag: String? = null
){
    override fun toString(): String {
        return "ClearHistory(image=$image, fileTag=$fileTag)"
    }
}
