/*
 * Pairs one scan result with a completion flag, which starts false and is public.
 */
package app.document2;

import com.smart.scan.dao.ScanResultBean;

public class ScanItem {
    public boolean completed = false;
    public ScanResultBean scanResult;

    public ScanItem(ScanResultBean scanResult) {
        this.scanResult = scanResult;
    }
}
