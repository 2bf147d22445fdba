/*
 * Declares the Retrofit endpoints for the scanning features. Each is a POST whose body is a string
 * map, a FileTagData or a BridgeParams object, and whose decoded response comes back through an
 * RxJava 2 Observable imported as RxSingle2. Callers pick a method, build the body and subscribe.
 * The interface holds no state; its only requirement is that the Retrofit instance creating it has
 * an RxJava 2 call adapter registered.
 */
package com.smart.scan.lib.request

import bridge.BridgeParams
import io.reactivex.Observable as RxSingle2
import com.smart.scan.lib.data.AnimalPlantRecognizeData
import com.smart.scan.lib.data.AsyncTaskData
import com.smart.scan.lib.data.CurrencyRecognizeData
import com.smart.scan.lib.data.FileData
import com.smart.scan.lib.data.FileTagData
import com.smart.scan.lib.data.FoodRecognizeData
import com.smart.scan.lib.data.FruitsRecognizeData
import com.smart.scan.lib.data.InvoiceVerifyData
import com.smart.scan.lib.data.LandmarkRecognizeData
import com.smart.scan.lib.data.LogoRecognizeData
import com.smart.scan.lib.data.SceneRecognizeData
import com.smart.scan.lib.data.StringResultData
import com.smart.scan.lib.data.TextRecognizeData
import com.smart.scan.lib.data.WineRecognizeData
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.math.ItemData
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path the base URL carries; for example, a base URL ending in /api/ still posts to
 * /app/feature/recogWord at the root.
 */
interface ScanApi {

    /**
     * Map-bodied methods send the given pairs as the whole request body, and the interface fixes
     * no keys, so callers must supply the fields each endpoint reads; each returned Observable is
     * cold, so the request is sent on subscription, and two subscriptions send it twice.
     */
    @POST("/app/feature/recogWord")
    fun recogWord(@Body path: Map<String, String>): RxSingle2<TextRecognizeData>

    @POST("/app/feature/handwrite")
    fun handWritingErasure(@Body path: Map<String, String>): RxSingle2<FileData>

    /**
     * removeWatermarkSmart and invoiceVerify take a typed FileTagData body instead of a map.
     */
    @POST("/app/feature/watermarkSmart")
    fun removeWatermarkSmart(@Body param: FileTagData): RxSingle2<StringResultData>

    @POST("/app/feature/invoiceVerify")
    fun invoiceVerify(@Body param: FileTagData): RxSingle2<InvoiceVerifyData>

    @POST("/app/feature/imageTrans")
    fun transWord(@Body path: Map<String, String>): RxSingle2<TextRecognizeData>

    @POST("/app/feature/textTrans")
    fun textTrans(@Body param: Map<String, String>): RxSingle2<StringResultData>

    @POST("/app/feature/detectLandmark")
    fun detectLandmark(@Body path: Map<String, String>): RxSingle2<LandmarkRecognizeData>

    @POST("/app/feature/detectLogo")
    fun detectLogo(@Body path: Map<String, String>): RxSingle2<LogoRecognizeData>

    @POST("/app/feature/detectScene")
    fun detectScene(@Body path: Map<String, String>): RxSingle2<SceneRecognizeData>

    @POST("/app/feature/detectFood")
    fun detectFood(@Body path: Map<String, String>): RxSingle2<FoodRecognizeData>

    @POST("/app/feature/detectCurrency")
    fun detectCurrency(@Body path: Map<String, String>): RxSingle2<CurrencyRecognizeData>

    /**
     * detectAnimal and detectPlant both decode into AnimalPlantRecognizeData, so one result
     * handler type covers both.
     */
    @POST("/app/feature/detectAnimal")
    fun detectAnimal(@Body path: Map<String, String>): RxSingle2<AnimalPlantRecognizeData>

    @POST("/app/feature/detectPlant")
    fun detectPlant(@Body path: Map<String, String>): RxSingle2<AnimalPlantRecognizeData>

    @POST("/app/feature/detectFruit")
    fun detectFruit(@Body path: Map<String, String>): RxSingle2<FruitsRecognizeData>

    @POST("/app/feature/detectWine")
    fun detectWine(@Body path: Map<String, String>): RxSingle2<WineRecognizeData>

    /**
     * All nine endpoints from here through fileScan take BridgeParams and return AsyncTaskData
     * rather than a feature-specific result type.
     */
    @POST("/app/feature/excelPdf")
    fun excelToPdf(@Body param: BridgeParams): RxSingle2<AsyncTaskData>

    @POST("/app/feature/pdfExcel")
    fun pdfToExcel(@Body param: BridgeParams): RxSingle2<AsyncTaskData>

    @POST("/app/feature/imagePdf")
    fun imageToPdf(@Body param: BridgeParams): RxSingle2<AsyncTaskData>

    @POST("/app/feature/pdfImg")
    fun pdfToImage(@Body param: BridgeParams): RxSingle2<AsyncTaskData>

    @POST("/app/feature/wordPdf")
    fun wordToPdf(@Body param: BridgeParams): RxSingle2<AsyncTaskData>

    @POST("/app/feature/pdfWord")
    fun pdfToWord(@Body param: BridgeParams): RxSingle2<AsyncTaskData>

    @POST("/app/feature/pdfPpt")
    fun pdfToPpt(@Body param: BridgeParams): RxSingle2<AsyncTaskData>

    @POST("/app/feature/wordImg")
    fun wordToImage(@Body param: BridgeParams): RxSingle2<AsyncTaskData>

    @POST("/app/feature/fileScan")
    fun fileScan(@Body param: BridgeParams): RxSingle2<AsyncTaskData>

    @POST("/app/feature/english")
    fun homeworkEn(@Body path: Map<String, String>): RxSingle2<CompositionContext>

    @POST("/app/feature/math")
    fun homeworkMath(@Body path: Map<String, String>): RxSingle2<ItemData>

    @POST("/app/feature/audioRecog")
    fun audioRecog(@Body path: Map<String, String>): RxSingle2<StringResultData>
}
