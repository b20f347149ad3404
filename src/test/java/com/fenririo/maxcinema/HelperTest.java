/*
 * Checks Helper against the local ApiServer. getDirectLink returns the href of a host page's
 * dl-link anchor. getRedirectURL returns a redirect's Location, or the URL itself when the answer
 * is not a redirect.
 */
package com.fenririo.maxcinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenririo.maxcinema.Utils.Helper;

import org.junit.Test;

public class HelperTest {
    @Test
    public void directLinkIsTheDlLinkAnchorOfThePage() throws Exception {
        Phone.backend();
        String base = System.getProperty("maxcinema.api");
        assertEquals(base + "dl/movie-2", Helper.getDirectLink(base + "page/movie-2"));
        // A page that no data item links to comes back without the anchor, and an unknown path
        // gets a 404. Both give null.
        assertNull(Helper.getDirectLink(base + "page/removed"));
        assertNull(Helper.getDirectLink(base + "missing"));
    }

    @Test
    public void redirectUrlIsTheLocationWhenThereIsOne() throws Exception {
        Phone.backend();
        String base = System.getProperty("maxcinema.api");
        assertEquals(base + "files/movie-2.mp4", Helper.getRedirectURL(base + "dl/movie-2"));
        assertEquals(base + "files/movie-2.mp4", Helper.getRedirectURL(base + "files/movie-2.mp4"));
    }
}
