/*
 * Builds a BDLocation on a background task by querying a content provider with the projection
 * passed in, or by a query through a.al when no provider resolves. The provider is looked up from
 * d.ab first, then from each authority in a.ac.u() in order, stopping at the first match. Either
 * path hands the cursor to c.if__2 and closes the cursor in a finally block. Any non-null result
 * whose type is not 67 is then retyped 66.
 */
package com.baidu.location.c;

import android.content.pm.ProviderInfo;
import android.database.Cursor;

import com.baidu.location.BDLocation;

import java.util.concurrent.Callable;

/**
 * Implements Callable so the lookup can be submitted to an executor; call simply delegates to a.
 */
class d$1 implements Callable
{
    final d a;
    final String[] if_;
    
    d$1(final d outer, final String[] projection) {
        this.a = outer;
        this.if_ = projection;
    }
    
    public BDLocation a() {
        Cursor cursor = null;
        BDLocation bdLocation = new BDLocation();
        // An empty projection skips every lookup and returns the freshly built BDLocation
        // unchanged.
        if (0 < this.if_.length) {
            ProviderInfo resolveContentProvider = d.an.getPackageManager().resolveContentProvider(d.ab, 0);
            if (resolveContentProvider == null) {
                // fall back to the alternative provider authorities
                final String[] authorities = this.a.ac.u();
                int n = 0;
                while (n < authorities.length) {
                    resolveContentProvider = d.an.getPackageManager().resolveContentProvider(authorities[n], 0);
                    if (resolveContentProvider != null) {
                        break;
                    }
                    ++n;
                }
            }
            if (resolveContentProvider != null) {
                try {
                    // A failed query or parse types the location 67, so it is not retyped as an
                    // offline result below.
                    cursor = d.an.getContentResolver().query(d.int_(resolveContentProvider.authority), this.if_, (String)null, (String[])null, (String)null);
                    bdLocation = c.if__2(cursor);
                }
                catch (Exception ex) {
                    bdLocation.setLocType(67);
                }
                finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        }
                        catch (Exception ex2) {
                        }
                    }
                }
            }
            else {
                // No authority resolved, so the same projection is wrapped in c.a and run through
                // a.al instead.
                final c.a query = new c.a(this.if_);
                try {
                    cursor = this.a.al.if__10(query);
                    bdLocation = c.if__2(cursor);
                }
                catch (Exception ex) {
                    bdLocation.setLocType(67);
                }
                finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        }
                        catch (Exception ex2) {
                        }
                    }
                }
            }
            // The null check covers a null from c.if__2, which is returned as is.
            if (bdLocation != null && bdLocation.getLocType() != 67) {
                bdLocation.setLocType(66);
            }
        }
        return bdLocation;
    }
    
    @Override
    public Object call() throws Exception {
        return this.a();
    }
}
