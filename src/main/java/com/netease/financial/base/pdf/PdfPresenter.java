/*
 * Presenter contract the PDF screen drives: attach, start, load a url, stop.
 */
package com.netease.financial.base.pdf;

public interface PdfPresenter {

    void start();

    void attachView(PdfView view);

    void loadPdf(String pdfUrl);

    void stop();
}
