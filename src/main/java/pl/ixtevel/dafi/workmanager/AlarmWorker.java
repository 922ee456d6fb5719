package pl.ixtevel.dafi.workmanager;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import pl.ixtevel.dafi.MainApplication;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.Product;
import pl.ixtevel.dafi.utils.Mood;

import app.util.PluralsKt;
import ui.DafiNotification;

public class AlarmWorker extends Worker {

    public AlarmWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Posts at most one notification per run. A product is overdue once 30 minus its usage days is
     * zero or less: 31 usage days gives -1 and counts, 25 gives 5 and does not. With at most 5
     * days left it is due soon: 25 usage days gives the warning.
     */
    private void notifyProductExpiry(Context c) {
        boolean isOldProduct = false;
        boolean isMiddleProduct = false;

        int daysMiddle = 0;
        String productName = "";

        for (Product product : (((MainApplication) c.getApplicationContext()).getStorage().getProducts())) {
            int days = 30 - product.calcUsageDays();

            if (days <= 0) {
                isOldProduct = true;
            } else if (days <= 5) {
                isMiddleProduct = true;

                // Each product due soon overwrites the name and day count, so the last one in
                // storage order is kept.
                productName = product.getProductName() + " (" + product.getUserTag() + ")";
                daysMiddle = days;
            }
        }

        // The overdue notification takes precedence over the warning when both flags are set.
        if (isOldProduct) {
            new DafiNotification(c, Mood.SAD,
                    R.string.low_filter_header,
                    R.string.low_filter_message);
        } else if (isMiddleProduct) {
            new DafiNotification(c, Mood.WARNING,
                    c.getString(R.string.middle_filter_header),
                    PluralsKt.getPluralString(c, R.plurals.middle_filter_message,
                            daysMiddle,
                            daysMiddle,
                            productName), false);
        }
    }

    @Override
    public Result doWork() {
        notifyProductExpiry(getApplicationContext());
        return Result.success();
    }
}
