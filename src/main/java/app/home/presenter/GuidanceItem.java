/*
 * Plain mutable holder for an item's name, url, integer version and size, with public fields plus
 * getters and setters. The no-argument constructor leaves name and url null and both numbers at 0,
 * and the three-argument one leaves size at 0 until setSize is called.
 */
package app.home.presenter;

public class GuidanceItem {
    public String name;
    public String url;
    public int version;
    public int size;

    public GuidanceItem() {

    }

    public GuidanceItem(String name, String url, int version) {
        this.name = name;
        this.url = url;
        this.version = version;
    }

    public GuidanceItem(String name, String url, int version, int size) {
        this.name = name;
        this.url = url;
        this.version = version;
        this.size = size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public int getVersion() {
        return version;
    }
}
