/*
 * Base class for servlets that take an XML document in a POST body and answer with a string, an
 * XML bean or a PDF byte array. doPost reads the body as UTF-8 and parses it with dom4j. It
 * gathers request details into a map under the public key constants, hands both to the subclass's
 * doBusiness, and passes whatever that returns to handleResponse. Parse and business failures
 * become fixed text messages sent with the normal status, not error statuses.
 */
package com.ixvorix.cn.pc.servlets;

import com.ixvorix.cn.pc.common.model.bean.XmlResponse;
import com.ixvorix.cn.pc.utils.XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public abstract class CommonServlet extends HttpServlet {
    protected static final String CONTENT_TYPE = "text/html; charset=UTF-8";
    protected static final String ENCODING = "UTF-8";
    /**
     * Keys under which doPost stores request details in the map given to doBusiness;
     * REMOTE_ADDRESS holds the value of getRemoteHost, not getRemoteAddr.
     */
    public static final String REMOTE_ADDRESS = "REMOTE_ADDRESS";
    public static final String REMOTE_USER = "REMOTE_USER";
    public static final String REQUEST_URL = "REQUEST_URL";
    public static final String REQUEST_PARAMETERS = "REQUEST_PARAMETERS";
    protected Logger logger = Logger.getLogger(this.getClass());

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        request.setCharacterEncoding(ENCODING);
        response.setContentType(CONTENT_TYPE);
        Document doc = null;
        Map<String, Object> parameters = new HashMap();
        Object responseResult;
        try {
            // The whole body is read into memory before parsing so it can be logged; an
            // IOException here is not caught and leaves doPost.
            String requestXml = IOUtils.toString(request.getInputStream(), ENCODING);

            logger.info("request xml :" + requestXml);
            SAXReader reader = new SAXReader();
            // disable external entities and external DTD loading
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The setFeature calls above can throw SAXException and this read throws
            // DocumentException on malformed XML; either one ends the request with the invalid-XML
            // message, and doBusiness is never called.
            doc = reader.read(new ByteArrayInputStream(requestXml.getBytes(ENCODING)));

            parameters.put(REMOTE_ADDRESS, request.getRemoteHost());
            parameters.put(REMOTE_USER, request.getRemoteUser());
            parameters.put(REQUEST_PARAMETERS, request.getParameterMap());
            parameters.put(REQUEST_URL, request.getRequestURL().toString());
        } catch (DocumentException | SAXException e) {
            e.printStackTrace();
            logger.error(e);
            handleResponse(response, "invalid request xml contenxt!");
            return;
        }

        try {
            // Any exception from the subclass reaches the client only as "process error!", and its
            // trace goes to standard error rather than the logger.
            responseResult = doBusiness(doc, parameters);
        } catch (Exception e) {
            handleResponse(response, "process error!");
            e.printStackTrace();
            return;
        }

        handleResponse(response, responseResult);
    }

    protected abstract Object doBusiness(Document document, Map<String, Object> parameters) throws Exception;

    /**
     * Chooses the body and content type from the runtime type of msg. A String is sent as UTF-8
     * text, and an XmlResponse is serialized by XmlUtil with a UTF-8 declaration. Anything else
     * must be a byte array and is sent as application/pdf. The type chosen here overrides the one
     * set at the start of doPost.
     */
    protected void handleResponse(HttpServletResponse response, Object msg) throws IOException {
        String contentType = CONTENT_TYPE;
        byte[] bytes = null;
        if (msg instanceof String) {
            bytes = ((String)msg).getBytes(ENCODING);
            logger.info("response string :" + msg);
        } else if (msg instanceof XmlResponse) {
            String xml = XmlUtil.toXml(msg, ENCODING);
            logger.info("response xml :" + xml);
            bytes = xml.getBytes(ENCODING);
        } else {
            contentType = "application/pdf";
            bytes = (byte[]) msg;
        }

        response.setContentType(contentType);
        response.getOutputStream().write(bytes);
        response.getOutputStream().flush();
    }
}
