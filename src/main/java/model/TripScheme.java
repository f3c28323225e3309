package model;

public class TripScheme implements java.io.Serializable {
}
