package com.asimas.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Domains (funeral homes) of the portal.
 *
 */
public class domainBean {

    /**
     * Returns the directory name of the domain, or null when there is no such domain.
     */
    public String getDirNameFromID(String domainId) throws SQLException {
        try (Connection con = DBConnection.getConnection();
             PreparedStatement ps = DBConnection.prepare(con,
                     "SELECT dir_name FROM domain WHERE domain_id = ?", domainId);
             ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
