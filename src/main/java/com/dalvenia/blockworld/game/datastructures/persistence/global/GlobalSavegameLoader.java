/*
 * Loads the global savegame by reversing the saver's pipeline. The stored file is decrypted into
 * one temporary file and decompressed into a second, and the resulting XML is streamed through
 * GlobalSavegameFileParser, which writes values straight into the engine. Both temporary files sit
 * beside the savegame and are deleted in a finally block whether the load succeeds or fails.
 * loadGame turns any failure into the engine's errorLoadingSavegame flag instead of throwing.
 */
package com.dalvenia.blockworld.game.datastructures.persistence.global;

import android.util.Log;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.persistence.util.DesEncrypter;
import com.dalvenia.blockworld.game.datastructures.persistence.util.GzipCompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GlobalSavegameLoader {

    final GameEngine gameEngine;

    public GlobalSavegameLoader(GameEngine pEngine) {
        gameEngine = pEngine;
    }


    public void loadGame() {
        Log.v("bwe", "[Persistence] Begin with loading global gamestate");
        // Every exception, including parse errors thrown by the handler, is caught here; values
        // the handler applied before a failure stay in the engine.
        try {
            readSaveFile(gameEngine.persistenceManager.getGlobalSavegame());
            Log.v("bwe", "[Persistence] Loading global completed");
        } catch (Exception e) {
            Log.v("bwe", "[Persistence] Loading global failed! " + e.getMessage());
            gameEngine.errorLoadingSavegame = true;
        }
    }


    void readSaveFile(File savegame) throws SAXException, IOException, ParserConfigurationException, FactoryConfigurationError, InvalidKeySpecException, NoSuchAlgorithmException, GeneralSecurityException {
        // Parse the input
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        // Needed because the handler matches on localName, which SAX only fills reliably with
        // namespace awareness on.
        saxParserFactory.setNamespaceAware(true);
        // disable external entities where the parser supports it
        try {
            // setFeature throws when a parser does not recognise or support a feature; catching
            // each one separately lets loading continue with that parser's default.
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (Exception e) {
            Log.v("bwe", "[Persistence] External general entities not configurable");
        }
        try {
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            Log.v("bwe", "[Persistence] External parameter entities not configurable");
        }
        SAXParser saxParser = saxParserFactory.newSAXParser();
        GlobalSavegameFileParser globalSavegameFileParser = new GlobalSavegameFileParser(gameEngine);

        // .unzipped receives the decrypted, still compressed bytes and .readable the plain XML.
        File unzippedSavegame = new File(savegame.getParent(), savegame.getName()+".unzipped");
        File readableSavegame = new File(savegame.getParent(), savegame.getName()+".readable");

        // Must match the passphrase GlobalSavegameSaver encrypts with, or the file cannot be read
        // back.
        DesEncrypter decrypter = new DesEncrypter("GameEngine BlockWorld");

        // the decrypted files are deleted whether the load succeeds or not
        try {
            decrypter.decrypt(new FileInputStream(savegame), new FileOutputStream(unzippedSavegame), null);
            GzipCompressor.uncompress(unzippedSavegame, readableSavegame, null);
            unzippedSavegame.delete();

            InputStream xmlInput = new FileInputStream(readableSavegame);
            // Decoded as UTF-8, the charset the saver writes with.
            Reader reader = new InputStreamReader(xmlInput,"UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            Log.v("bwtest", "---  BEFORE PARSER");
            try {
                saxParser.parse(is, globalSavegameFileParser);
            } finally {
                // Closing here releases the readable file before the outer finally deletes it.
                reader.close();
            }
            Log.v("bwtest", "---  AFTER PARSER");
        } finally {
            unzippedSavegame.delete();
            readableSavegame.delete();
        }
    }


}
