/*
 * Resolves each backend script URL, letting one system property point them all at another server.
 */
package es.rentavex.mylady;

//Dirección del backend: la propiedad del sistema mylady.server (p. ej. http://127.0.0.1:8080),
//si está puesta, reemplaza el esquema y el host de las URL de los scripts de PHP
public class Backend {

    static String url(String url) {
        String server = System.getProperty("mylady.server");
        // Searching from index 8 skips the scheme's slashes, so only the path onward is kept.
        return server == null ? url : server + url.substring(url.indexOf('/', "https://".length()));
    }
}
