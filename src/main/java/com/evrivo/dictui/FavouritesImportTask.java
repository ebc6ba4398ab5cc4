/*
 * Runs the favourites import as two passes over the same asset. The first pass goes through a
 * counting handler so the host gets a total. The second goes through the config's handler into the
 * host. An exception in either pass ends the run with success false, and finishImport is called
 * exactly once at the end.
 */
package com.evrivo.dictui;

import com.evrivo.favourites.CountingFavouritesSink;
import com.evrivo.favourites.PlaceholderFavouritesXmlHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * The favourites import on its own thread: counts the plist's folders and words for the host's
 * progress, then parses it into the host, and ends the host's loading with the result.
 */
final class FavouritesImportTask implements Runnable {

    private final FavouritesConfig config;
    private final WordsHost host;

    FavouritesImportTask(FavouritesConfig config, WordsHost host) {
        this.config = config;
        this.host = host;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            CountingFavouritesSink counter = new CountingFavouritesSink();
            parse(new PlaceholderFavouritesXmlHandler(counter, host.getDictionary()));
            host.setTotal(counter.getCount());
            // A fresh stream is opened for this pass, since the first one was read to the end and
            // closed.
            parse(config.createXmlHandler(host, host.getDictionary()));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so a failure still closes the host's import.
        host.finishImport(success);
    }

    private void parse(DefaultHandler handler) throws Exception {
        InputStream in = host.getContext().getAssets().open("favourites/TopicSearch.xml");
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } finally {
            // The stream is closed in finally, so a parse error does not leave it open.
            in.close();
        }
    }
}
