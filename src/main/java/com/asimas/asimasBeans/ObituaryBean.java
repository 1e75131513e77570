package com.asimas.asimasBeans;

import com.asimas.common.DBConnection;
import com.asimas.common.domainBean;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stores obituaries under the deceased ID of their service schedule, and their image names.
 *
 */
public class ObituaryBean {

    public void save(Obituary obituary) throws SQLException {
        DBConnection.executeUpdate("INSERT INTO obituary (deceased_id, domain_id, obituary_text) VALUES (?, ?, ?)",
                obituary.getDeceasedID(), obituary.getDomainID(), obituary.getText());
    }

    /**
     * Updates the obituary text.
     */
    public void edit(Obituary obituary) throws SQLException {
        DBConnection.executeUpdate("UPDATE obituary SET obituary_text = ? WHERE deceased_id = ? AND domain_id = ?",
                obituary.getText(), obituary.getDeceasedID(), obituary.getDomainID());
    }

    /**
     * Returns the stored obituary with both ids and its text, or null when there is none.
     */
    public Obituary readObituary(long deceasedId, long domainId) throws SQLException {
        try (Connection con = DBConnection.getConnection();
             PreparedStatement ps = DBConnection.prepare(con,
                     "SELECT obituary_text FROM obituary WHERE deceased_id = ? AND domain_id = ?",
                     deceasedId, domainId);
             ResultSet rs = ps.executeQuery()) {
            if (!rs.next()) {
                return null;
            }
            Obituary obituary = new Obituary();
            obituary.setDeceasedID(Long.toString(deceasedId));
            obituary.setDomainID(Long.toString(domainId));
            obituary.setText(rs.getString(1));
            return obituary;
        }
    }

    public void delete(long deceasedId, long domainId) throws Exception {
        DBConnection.executeUpdate("DELETE FROM obituary WHERE deceased_id = ? AND domain_id = ?",
                deceasedId, domainId);
    }

    /**
     * Returns the folder of the domain's obituary images, asimas.portal.dir/dir name/Obituary/,
     * ending with a separator. The folder is created when missing.
     */
    public String getImageDir(String domainId) throws SQLException {
        String domainDir = new domainBean().getDirNameFromID(domainId);
        if (domainDir == null) {
            throw new IllegalArgumentException("No domain with ID " + domainId);
        }
        File dir = new File(new File(DBConnection.getProperty("asimas.portal.dir"), domainDir), "Obituary");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * Stores obituary.getImage() as the image name of the service schedule with the same ids.
     */
    public void updateImage(Obituary obituary) throws SQLException {
        DBConnection.executeUpdate("UPDATE service_schedule SET image = ? WHERE deceased_id = ? AND domain_id = ?",
                obituary.getImage(), obituary.getDeceasedID(), obituary.getDomainID());
    }
}
