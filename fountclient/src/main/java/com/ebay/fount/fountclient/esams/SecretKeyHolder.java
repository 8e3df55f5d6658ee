/*
 * Holds a secret key and its rotation attributes, as read from XML through JAXB, and turns the
 * stored Base64 key into a javax.crypto key. fromXmlString parses with a StAX reader that has DTD
 * and external-entity support turned off, then unmarshals through one JAXBContext shared by all
 * calls.
 */
package com.ebay.fount.fountclient.esams;

import com.ebay.fount.fountclient.util.InitializationException;

import java.io.StringReader;

import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

@XmlRootElement(name = "SecretKeyHolder", namespace = "http://www.ebay.com/marketplace/eSAMS/v1/services")
public class SecretKeyHolder {

    /**
     * Bound as an XML attribute; if the attribute is missing, the int stays 0.
     */
    @XmlAttribute
    public int rotationPeriod;

    @XmlAttribute
    public int verifyPeriod;

    // the version for this key
    @XmlAttribute
    public int channelVersion;

    /**
     * Bound through its public getter and setter as a child element, following JAXB's defaults.
     */
    private SecretKey secretKey;

    /**
     * Built once when the class loads. A JAXBException there aborts class initialization, and the
     * class cannot be used afterwards.
     */
    private static final JAXBContext JCTX;

    static {
        try {
            JCTX = JAXBContext.newInstance(SecretKeyHolder.class);
        } catch (JAXBException e) {
            throw new InitializationException(e);
        }
        }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public static class SecretKey {

        private String encodedSecretKey; // Base64

        private String algorithm;

        public String getEncodedSecretKey() {
            return encodedSecretKey;
        }

        public void setEncodedSecretKey(String encodedSecretKey) {
            this.encodedSecretKey = encodedSecretKey;
        }

       
        public String getAlgorithm() {
            return algorithm;
             }
       
        public void setAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        /**
         * Decodes the Base64 text again on every call and pairs the bytes with algorithm; nothing
         * is cached.
         */
        public javax.crypto.SecretKey asKey() {
            return new SecretKeySpec(DatatypeConverter.parseBase64Binary(encodedSecretKey), algorithm);
        }

         }

    public static SecretKeyHolder fromXmlString(String xmlStr) throws JAXBException {
        // A new Unmarshaller is created for each call, because JAXB unmarshallers must not be
        // shared between threads, while the context may be.
        Unmarshaller jaxbUnmarshaller = JCTX.createUnmarshaller();
        // parse without DTDs or external entities
        XMLInputFactory xif = XMLInputFactory.newFactory();
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        XMLStreamReader xsr;
        try {
            xsr = xif.createXMLStreamReader(new StringReader(xmlStr));
        } catch (XMLStreamException e) {
            // Reader setup errors are rethrown as JAXBException, so callers deal with a single
            // exception type.
            throw new JAXBException(e);
        }
        return (SecretKeyHolder) jaxbUnmarshaller.unmarshal(xsr);
   }

}
