/*
 * One row of the chat list: the friend's name, the chat's url value and the unread count, all
 * fixed once built.
 */
package es.rentavex.mylady;

public class UserLigthChat {

    private String name;
    private String url;
    private int unread;

    public UserLigthChat(String name, String url, int unread) {
        this.name = name;
        this.url = url;
        this.unread = unread;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getUnread() {
        return unread;
    }
}
