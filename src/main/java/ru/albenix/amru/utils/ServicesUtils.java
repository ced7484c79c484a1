/*
 * Works on lists of Service models. It filters them by buyable, package or active flags, looks one
 * up by numeric id, sums prices and builds id arrays. Some service ids carry fixed meanings: 6
 * marks a paid publication, and 100 and 101 hide other services in advert listings.
 */
package ru.albenix.amru.utils;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.model.Service;

public class ServicesUtils {

    public static boolean needToPayForPublish(List<Service> services) {
        // Returns on the first service with id 6 that is buyable; an empty list gives false.
        for (Service service : services)
            if (service.getId() == 6 && service.isBuyable()) return true;
        return false;
    }

    public static boolean hasBuyableServices(List<Service> allServices) {
        for (Service service : allServices)
            if (service.isBuyable()) return true;
        return false;
    }

    public static boolean hasBuyablePackages(List<Service> allServices) {
        for (Service service : allServices)
            if (service.isPackage() && service.isBuyable()) return true;
        return false;
    }

    public static ArrayList<Service> getBuyablePackages(List<Service> allServices) {
        ArrayList<Service> packages = new ArrayList<>();

        for (Service service : allServices)
            if (service.isPackage() && service.isBuyable()) packages.add(service);

        return packages;
    }

    public static ArrayList<Service> getBuyableServices(List<Service> allServices) {
        ArrayList<Service> services = new ArrayList<>();

        for (Service service : allServices)
            if (service.isBuyable()) services.add(service);

        return services;
    }

    public static Service getServiceById(List<Service> allServices, int id) {
        for (Service service : allServices)
            if (service.getId() == id) return service;
        return null;
    }

    /**
     * Results follow the order of allServices, not the package's id list. An id repeated in the
     * package adds the matching service once per repetition.
     */
    public static ArrayList<Service> getPackageServices(List<Service> allServices, Service aPackage) {
        ArrayList<Service> packageServices = new ArrayList<>();

        for (Service service : allServices)
            for (int id : aPackage.getServices())
                if (service.getId() == id) packageServices.add(service);

        return packageServices;
    }

    public static int getTotalPrice(List<Service> selectedServices) {
        int price = 0;
        // Plain int addition, so an empty list totals 0.
        for (Service service : selectedServices) price += service.getPrice();
        return price;
    }

    public static String[] getServicesIds(List<Service> selectedServices) {
        // A null or empty list produces null rather than an empty array, so callers must check for
        // null.
        String[] ids = null;

        if (selectedServices != null && !selectedServices.isEmpty()) {
            ids = new String[selectedServices.size()];
            for (int i = 0; i < selectedServices.size(); i++)
                ids[i] = String.valueOf(selectedServices.get(i).getId());
        }

        return ids;
    }

    public static List<Service> getActiveServicesToShowInUserAdverts(List<Service> allServices) {
        List<Service> activeServices = new ArrayList<>();

        // Non-active services are dropped first, so the id rules below only ever look at active
        // ones.
        for (Service service : allServices) {
            if (service.isActive()) activeServices.add(service);
        }

        // An active service 101 hides services 1, 2 and 3; an active service 100 hides services 1 and 3
        if (!activeServices.isEmpty()) {

            if (getServiceById(activeServices, 101) != null) {
                // When an id is absent, remove receives null and leaves the list unchanged, so
                // each removal is harmless when that service is not active.
                activeServices.remove(getServiceById(activeServices, 2));
                activeServices.remove(getServiceById(activeServices, 3));
                activeServices.remove(getServiceById(activeServices, 1));
            }

            if (getServiceById(activeServices, 100) != null) {
                activeServices.remove(getServiceById(activeServices, 3));
                activeServices.remove(getServiceById(activeServices, 1));
            }
        }

        return activeServices;
    }

    // Replaces the description of service 2 with a fixed text
    public static void fixServicesDescriptions(List<Service> services) {
        for (Service service : services) {
            // Mutates the given Service objects in place; the list itself is not changed.
            if (service.getId() == 2) service.setDescription("Ваше объявление на первых местах по поисковому запросу.");
        }
    }
}
