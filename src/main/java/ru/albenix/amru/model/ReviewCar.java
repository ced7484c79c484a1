/*
 * Car description whose fields Gson fills: brand, model, body and modification as Item objects,
 * plus year, door count and engine data. The door count is read from the "doorsnum" key. Two
 * helpers join fields into display strings and need the Item fields they read to be non-null.
 */
package ru.albenix.amru.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Описание авто для обзора
 */
public class ReviewCar implements Serializable {

    private Item brand;
    private Item model;
    private Item body;
    private Item modification;
    /**
     * Primitive, so it stays 0 when the key is missing from the JSON.
     */
    @SerializedName("doorsnum")
    private int doorsNum;
    private int year;
    private String engine;
    /**
     * Printed with Double.toString by getTechDescription, so a whole number such as 2 appears as
     * "2.0".
     */
    private double value;
    private double power;
    private String gear;
    private String drive;

    /**
     * Joins year, body name, value followed by " л.", gear and drive with ", ", e.g. 2015,
     * "Sedan", 1.6, "AT", "FWD" gives "2015, Sedan, 1.6 л., AT, FWD"; a null body throws
     * NullPointerException, and a null gear or drive prints as "null".
     */
    public String getTechDescription() {
        StringBuilder builder = new StringBuilder();
        builder.append(year).append(", ").append(body.getName()).append(", ")
                .append(value).append(" л., ").append(gear).append(", ").append(drive);
        return builder.toString();
    }

    /**
     * Brand and model names separated by one space, e.g. "X" and "Y" give "X Y"; both Items must
     * be non-null.
     */
    public String getFullName() {
        StringBuilder builder = new StringBuilder();
        builder.append(brand.getName())
                .append(' ')
                .append(model.getName());
        return builder.toString();
    }

    public Item getBrand() {
        return brand;
    }

    public void setBrand(Item brand) {
        this.brand = brand;
    }

    public Item getModel() {
        return model;
    }

    public void setModel(Item model) {
        this.model = model;
    }

    public Item getBody() {
        return body;
    }

    public void setBody(final Item body) {
        this.body = body;
    }

    public Item getModification() {
        return modification;
    }

    public void setModification(Item modification) {
        this.modification = modification;
    }

    public int getDoorsNum() {
        return doorsNum;
    }

    public void setDoorsNum(int doorsNum) {
        this.doorsNum = doorsNum;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public String getGear() {
        return gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    public String getDrive() {
        return drive;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }
}
