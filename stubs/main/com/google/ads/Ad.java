// Stand-in for the Ad type of the old AdMob SDK (com.google.ads) that AdListener's
// callbacks take.
package com.google.ads;

public interface Ad {
}
