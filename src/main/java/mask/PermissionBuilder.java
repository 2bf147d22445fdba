/*
 * createMaskView maps each scan type to a mask view; both ID types share one view class, which is
 * told which side it frames. A null type is treated as empty and so takes the default.
 */
package mask;

import android.content.Context;

import com.smart.scan.camera.widget.BackCardMaskView;
import com.smart.scan.camera.widget.BusinessMaskView;
import com.smart.scan.camera.widget.HomeMaskView;
import com.smart.scan.camera.widget.IDCardMaskView;
import com.smart.scan.camera.widget.IMaskView;
import com.smart.scan.camera.widget.InvoiceMaskView;

/** Picks the camera mask for a scan type: the card, licence, household-register and invoice frames; other scans take the whole preview, unframed. */
public class PermissionBuilder {

    public static IMaskView createMaskView(String type, Context context) {
        if (type == null) {
            type = "";
        }
        switch (type) {
            case "CERT_ID":
            case "CERT_ID2": {
                IDCardMaskView view = new IDCardMaskView(context);
                // The flag is true for CERT_ID and false for CERT_ID2.
                view.setFront("CERT_ID".equals(type));
                return view;
            }
            case "CERT_DRIVER":
            case "CERT_VEHICLE":
            case "CERT_BANK":
                return new BackCardMaskView(context);
            case "CERT_BUSINESS":
                return new BusinessMaskView(context);
            case "CERT_HOUSEHOLD":
                return new HomeMaskView(context);
            case "INVOICE_VERIFY":
                return new InvoiceMaskView(context);
            default: {
                // The default mask resizes with the view, so its area always covers the whole
                // view, and alpha 0 makes the mask fully transparent.
                IMaskView view = new IMaskView(context) {
                    @Override
                    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                        super.onSizeChanged(w, h, oldw, oldh);
                        setMaskSize(w, h);
                    }
                };
                view.setMaskAlpha(0);
                return view;
            }
        }
    }
}
