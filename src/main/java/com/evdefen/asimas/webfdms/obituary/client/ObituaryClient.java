/*
 * Command-line client that creates a schedule with its obituary through ObituaryManagerDelegate,
 * can upload an image file, and then reads both back and prints their fields. The deceased id
 * returned by createObituary is the key for the later saveImage and readObituary calls, so those
 * calls must follow the create.
 */
package com.evdefen.asimas.webfdms.obituary.client;

import com.evdefen.asimas.webfdms.obituary.delegate.ObituaryManagerDelegate;
import com.asimas.asimasBeans.Obituary;
import com.asimas.asimasBeans.ServiceSchedule;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;

/**
 * Example client of Obituary Manager EJB; run it while the EJB server runs.
 * Arguments: domainId name text [imageFile]
 *
 */
public class ObituaryClient {

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Arguments: domainId name text [imageFile]");
            // Exit status 2 marks a usage error; the fourth argument is optional.
            System.exit(2);
        }
        // Parsed first, so a non-numeric domain id fails with NumberFormatException before any
        // remote call; the raw string is reused as the id for both beans.
        long domainId = Long.parseLong(args[0]);
        ObituaryManagerDelegate delegate = new ObituaryManagerDelegate();

        ServiceSchedule serviceSchedule = new ServiceSchedule();
        serviceSchedule.setDomainID(args[0]);
        serviceSchedule.setName(args[1]);
        serviceSchedule.setServiceDate(LocalDate.now().toString());
        Obituary obituary = new Obituary();
        obituary.setDomainID(args[0]);
        obituary.setText(args[2]);
        long deceasedId = delegate.createObituary(serviceSchedule, obituary);
        System.out.println("Created deceased ID " + deceasedId);

        if (args.length > 3) {
            File image = new File(args[3]);
            // Only the file's base name is sent, together with its bytes read fully into memory.
            delegate.saveImage(domainId, deceasedId, image.getName(), Files.readAllBytes(image.toPath()));
        }

        // The raw map holds the schedule under "serviceSchedule" and the obituary under
        // "obituary", so both values need casts.
        HashMap data = delegate.readObituary(deceasedId, domainId);
        ServiceSchedule readSchedule = (ServiceSchedule) data.get("serviceSchedule");
        Obituary readObituary = (Obituary) data.get("obituary");
        System.out.println("Name:          " + readSchedule.getName());
        System.out.println("Service date:  " + readSchedule.getServiceDate());
        System.out.println("Image:         " + readSchedule.getImage());
        System.out.println("Obituary:      " + readObituary.getText());
        System.out.println("Image URL:     " + readObituary.getImageURL());
        System.out.println("Obituary URL:  " + readObituary.getObituaryURL());
    }
}
