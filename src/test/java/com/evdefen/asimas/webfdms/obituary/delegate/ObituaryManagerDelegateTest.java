/*
 * Integration tests that drive ObituaryManagerDelegate and check each result by reading it back
 * through the delegate or by listing image files on disk. connect waits up to a minute for the
 * server. Every test creates its own record, so no two tests share rows. Image files are matched
 * by a deceased id prefix and by a modification time after START. The last test points JNDI at an
 * address with no listener.
 */
package com.evdefen.asimas.webfdms.obituary.delegate;

import static org.junit.jupiter.api.Assertions.*;

import com.evdefen.asimas.webfdms.common.Constants;
import com.evdefen.asimas.webfdms.obituary.exception.ObituaryException;
import com.asimas.asimasBeans.Obituary;
import com.asimas.asimasBeans.ServiceSchedule;
import com.asimas.common.DBConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Calls the six jobs through the delegate against the EJB server that Maven starts before the tests.
 */
class ObituaryManagerDelegateTest {

    // Domain 1 and its dir name are seeded by asimas.sql.
    private static final long DOMAIN = 1;
    /**
     * Must match the dir name seeded for domain 1, which the expected URLs below also spell as
     * demo.
     */
    private static final File IMAGE_DIR = new File(DBConnection.getProperty("asimas.portal.dir"), "demo/Obituary");
    /**
     * Any non-empty content works; the test compares the written file byte for byte.
     */
    private static final byte[] BYTES = {1, 2, 3, 4};
    // Ids start again with each server, so files of earlier runs are told apart by their time.
    private static final long START = System.currentTimeMillis();

    private static ObituaryManagerDelegate delegate;

    @BeforeAll
    static void connect() throws Exception {
        // Retries construction once a second; after 60000 ms the last ObituaryException is
        // rethrown, so the suite fails instead of hanging.
        long end = System.currentTimeMillis() + 60000;
        while (delegate == null) {
            try {
                delegate = new ObituaryManagerDelegate();
            }
            catch (ObituaryException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /**
     * Builds a schedule and an obituary for domain 1 with a fixed date and text derived from the
     * name, such as "Text of Ann Smith"; image may be null.
     */
    private static long create(String name, String image) throws Exception {
        ServiceSchedule serviceSchedule = new ServiceSchedule();
        serviceSchedule.setDomainID("1");
        serviceSchedule.setName(name);
        serviceSchedule.setServiceDate("2026-01-02");
        serviceSchedule.setImage(image);
        Obituary obituary = new Obituary();
        obituary.setDomainID("1");
        obituary.setText("Text of " + name);
        return delegate.createObituary(serviceSchedule, obituary);
    }

    private static ServiceSchedule schedule(long id) throws Exception {
        return (ServiceSchedule) delegate.readObituary(id, DOMAIN).get("serviceSchedule");
    }

    private static Obituary obituary(long id) throws Exception {
        return (Obituary) delegate.readObituary(id, DOMAIN).get("obituary");
    }

    private static File[] images(long id) {
        // Lists files named obit_<id>_... written during this run; listFiles returns null when the
        // folder is missing, and that becomes an empty array.
        File[] files = IMAGE_DIR.listFiles((dir, name) -> name.startsWith("obit_" + id + "_")
                && new File(dir, name).lastModified() >= START);
        return files == null ? new File[0] : files;
    }

    @Test
    void createStoresScheduleAndObituaryUnderNewId() throws Exception {
        long id = create("Ann Smith", null);
        assertTrue(id > 0);
        // A second create must receive a different generated id.
        assertNotEquals(id, create("Bob Smith", null));

        ServiceSchedule serviceSchedule = schedule(id);
        assertEquals("Ann Smith", serviceSchedule.getName());
        assertEquals("2026-01-02", serviceSchedule.getServiceDate());
        Obituary obituary = obituary(id);
        assertEquals(Long.toString(id), obituary.getDeceasedID());
        assertEquals("1", obituary.getDomainID());
        assertEquals("Text of Ann Smith", obituary.getText());
        // With no image stored, both URLs are expected to be null.
        assertNull(obituary.getImageURL());
        assertNull(obituary.getObituaryURL());
    }

    @Test
    void updateChangesNameDateAndText() throws Exception {
        long id = create("Carl Smith", null);
        ServiceSchedule serviceSchedule = schedule(id);
        serviceSchedule.setName("Carl Smyth");
        serviceSchedule.setServiceDate("2026-03-04");
        Obituary obituary = obituary(id);
        obituary.setText("New text");
        delegate.updateObituary(serviceSchedule, obituary);

        ServiceSchedule updated = schedule(id);
        assertEquals("Carl Smyth", updated.getName());
        assertEquals("2026-03-04", updated.getServiceDate());
        assertEquals("New text", obituary(id).getText());
    }

    @Test
    void readBuildsImageAndObituaryUrls() throws Exception {
        long id = create("Dora Smith", "portrait.jpg");
        Obituary obituary = obituary(id);
        // The image URL is the base URL plus portal/<dir>/Obituary/<image>, while the obituary URL
        // uses upper-case PORTAL and the description page with both ids.
        assertEquals(Constants.ASIMAS_BASE_URL + "portal/demo/Obituary/portrait.jpg", obituary.getImageURL());
        assertEquals(Constants.ASIMAS_BASE_URL + "PORTAL/demo/obituaryDescription.jsp?domain_id=1&deceased_id=" + id,
                obituary.getObituaryURL());
    }

    @Test
    void saveImageWritesFileAndStoresItsName() throws Exception {
        long id = create("Emma Smith", null);
        delegate.saveImage(DOMAIN, id, "Portrait.PNG", BYTES);

        File[] files = images(id);
        assertEquals(1, files.length);
        // The stored name keeps the upload's extension in its original case and replaces the base
        // name with obit_<id>_ and digits, for example obit_7_1234.PNG.
        assertTrue(files[0].getName().matches("obit_" + id + "_\\d+\\.PNG"));
        assertArrayEquals(BYTES, Files.readAllBytes(files[0].toPath()));
        assertEquals(Constants.ASIMAS_BASE_URL + "portal/demo/Obituary/" + files[0].getName(),
                obituary(id).getImageURL());
    }

    @Test
    void saveImageIgnoresShortNameOrEmptyBufferAndRejectsUnknownType() throws Exception {
        long id = create("Fred Smith", null);
        // A very short name such as a.pn and an empty buffer are ignored without error, while a
        // missing or unknown extension throws.
        delegate.saveImage(DOMAIN, id, "a.pn", BYTES);
        delegate.saveImage(DOMAIN, id, "portrait.png", new byte[0]);
        assertThrows(ObituaryException.class, () -> delegate.saveImage(DOMAIN, id, "portrait", BYTES));
        assertThrows(ObituaryException.class, () -> delegate.saveImage(DOMAIN, id, "notes.txt", BYTES));

        // None of the four calls may leave a file or an image name behind.
        assertEquals(0, images(id).length);
        assertNull(schedule(id).getImage());
    }

    @Test
    void deleteImageClearsUrlsAndKeepsFile() throws Exception {
        long id = create("Gina Smith", null);
        delegate.saveImage(DOMAIN, id, "portrait.jpg", BYTES);
        delegate.deleteImage(DOMAIN, id);

        Obituary obituary = obituary(id);
        assertNull(obituary.getImageURL());
        assertNull(obituary.getObituaryURL());
        // deleteImage clears the stored name, but the file that saveImage wrote stays on disk.
        assertEquals(1, images(id).length);
    }

    @Test
    void deleteRemovesScheduleAndObituary() throws Exception {
        long id = create("Hans Smith", null);
        delegate.deleteObituary(id, DOMAIN);

        // After deletion, readObituary still returns a map, with null under both keys.
        HashMap data = delegate.readObituary(id, DOMAIN);
        assertNull(data.get("serviceSchedule"));
        assertNull(data.get("obituary"));
    }

    @Test
    void constructionFailsWhenNoServerListens() {
        // Overrides the JNDI provider URL for this test only; the finally block removes it so the
        // override does not leak into later tests.
        System.setProperty("java.naming.provider.url", "ejbd://127.0.0.1:4299");
        try {
            assertThrows(ObituaryException.class, ObituaryManagerDelegate::new);
        }
        finally {
            System.clearProperty("java.naming.provider.url");
        }
    }
}
