/*
 * One rating as text: who was voted, who voted and the score; only the voter and the score have
 * getters.
 */
package es.rentavex.mylady;

public class Vote {

    private String id_user_voted;
    private String id_user_votant;
    private String score;

    public Vote(String id_user_voted, String id_user_votant, String score) {
        this.id_user_voted = id_user_voted;
        this.id_user_votant = id_user_votant;
        this.score = score;
    }

    public String getId_user_votant() {
        return id_user_votant;
    }

    public String getScore() {
        return score;
    }
}
