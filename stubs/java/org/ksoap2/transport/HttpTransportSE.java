/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): posts the envelope as SOAP 1.2
 * with HttpURLConnection and reads the reply's body with the platform's XmlPullParser. A failed
 * connection or an HTTP error is an IOException.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type",
                    "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            OutputStream out = connection.getOutputStream();
            write(envelope, out);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            envelope.bodyIn = read(in);
            in.close();
        } finally {
            connection.disconnect();
        }
    }

    private void write(SoapEnvelope envelope, OutputStream out) throws IOException {
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(out, "UTF-8");
        xml.startDocument("UTF-8", null);
        xml.setPrefix("v", SoapEnvelope.ENV12);
        xml.startTag(SoapEnvelope.ENV12, "Envelope");
        xml.startTag(SoapEnvelope.ENV12, "Header");
        if (envelope.headerOut != null) {
            for (SoapObject header : envelope.headerOut) {
                write(header, xml);
            }
        }
        xml.endTag(SoapEnvelope.ENV12, "Header");
        xml.startTag(SoapEnvelope.ENV12, "Body");
        write((SoapObject) envelope.bodyOut, xml);
        xml.endTag(SoapEnvelope.ENV12, "Body");
        xml.endTag(SoapEnvelope.ENV12, "Envelope");
        xml.endDocument();
    }

    private void write(SoapObject object, XmlSerializer xml) throws IOException {
        xml.setPrefix("", object.getNamespace());
        xml.startTag(object.getNamespace(), object.getName());
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            if (value instanceof SoapObject) {
                write((SoapObject) value, xml);
            } else {
                xml.startTag(object.getNamespace(), object.getPropertyName(i));
                if (value != null) {
                    xml.text(value.toString());
                }
                xml.endTag(object.getNamespace(), object.getPropertyName(i));
            }
        }
        xml.endTag(object.getNamespace(), object.getName());
    }

    /** Reads the envelope and returns the first element of its body. */
    private SoapObject read(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, "UTF-8");
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                parser.nextTag();
                return (SoapObject) readElement(parser);
            }
        }
        throw new XmlPullParserException("no SOAP body");
    }

    /** Reads one element: a SoapObject of its child elements, each a text or, with children, a SoapObject. */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                object.addProperty(parser.getName(), readElement(parser));
            }
        }
        return object.getPropertyCount() > 0 ? object : text.toString();
    }
}
