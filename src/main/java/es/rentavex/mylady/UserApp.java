/*
 * Holds one connected user exactly as the answer gave it, with all fifteen fields as strings,
 * read-only after construction.
 */
package es.rentavex.mylady;

import java.io.Serializable;

/**
 * Serializable so that a list of these can travel in an Intent bundle when a user card is tapped;
 * String fields need nothing more.
 */
public class UserApp implements Serializable {

    /**
     * Numbers such as age, weight and height stay text, as the JSON gave them.
     */
    private String id, uid, name, token, age, gender, seeking, weight, height, relationship,
            description, picture, looking_for, header, location;

    /**
     * Every argument is stored as given: nothing is parsed or checked, and nulls are kept.
     */
    public UserApp(String id, String uid, String name, String token, String age, String gender, String seeking,
                   String weight, String height, String relationship, String description, String picture,
                   String looking_for, String header, String location) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.token = token;
        this.age = age;
        this.gender = gender;
        this.seeking = seeking;
        this.weight = weight;
        this.height = height;
        this.relationship = relationship;
        this.description = description;
        this.picture = picture;
        this.looking_for = looking_for;
        this.header = header;
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getSeeking() {
        return seeking;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Named after the JSON key looking_for, which the connected-users parser reads into it.
     */
    public String getLooking_for() {
        return looking_for;
    }

    public String getHeader() {
        return header;
    }

    public String getLocation() {
        return location;
    }
}
