package com.ElveRix;

import android.content.Context;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Canvas;
import com.google.appinventor.components.runtime.ComponentContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Component that displays Dynamic Graph data on a {@link Canvas}.
 *
 * To use this component, you will need to place a {@code Canvas} component on
 * your app's viewer, and then update the component from your app's blocks with data
 * obtained by readers.
 */
@DesignerComponent(category = ComponentCategory.EXTENSION,
    description = "",
    iconName = "",
    nonVisible = true,
    version = ElveRix.VERSION)
@SimpleObject(external = true)
public class ElveRix extends AndroidNonvisibleComponent {
  /**
   * The current version of the extension.
   */
  public static final int VERSION = 1;
  /**
   * The default minimum value of the data to be displayed in the graph.
   */
  public static final int DEFAULT_MINVALUE = 0;
  /**
   * The default max value of the data to be displayed in the graph.
   */
  public static final int DEFAULT_MAXVALUE = 1000;
  /**
   * The default resolution (horizontal step between points) for graph drawing.
   */
  public static final int DEFAULT_RESOLUTION = 10;
  /**
   * The default type of graphic: continuous or refreshed in blocks, from empty.
   */
  public static final boolean DEFAULT_CONTINUOUS = true;

  private Canvas canvas;
  public Context context;
  public int minValue =  DEFAULT_MINVALUE;
  public int maxValue =  DEFAULT_MAXVALUE;
  public int value = 0;
  public int value1 = 0;
  public int value2 = 0;
  public int canvasHeight = 150;
  public int canvasWidth = 75;
  public int resolution = 0;
  public int graph_maxPos = 0;
  public int graph_Current_X_Pos = 0;
  public int mappedValue = 0;
  public int mappedValue2 = 0;
  public String lista_valores = "";
  public String lista_valores2 = "";
  public List Graph_Y_Val_List = new ArrayList();
  public List Graph_Y_Val_List_valores = new ArrayList();
  public List Graph_Y_Val_List_valores_reducida = new ArrayList();
  public List Graph_Y_Val_List2 = new ArrayList();
  public List Graph_Y_Val_List_valores2 = new ArrayList();
  public List Graph_Y_Val_List_valores_reducida2 = new ArrayList();


  public boolean continuous = DEFAULT_CONTINUOUS;

  /**
   * The setters replace the field initializers, so resolution is 10, not 0, by the time InitGraph
   * divides by it.
   */
  public ElveRix(ComponentContainer container) {
    super(container.$form());
    context = container.$context();
    // this is a VERY good place to define default property values
    MinValue(DEFAULT_MINVALUE);
    MaxValue(DEFAULT_MAXVALUE);
    Resolution(DEFAULT_RESOLUTION);
    Continuous(DEFAULT_CONTINUOUS);
  }

  @SimpleProperty
  public void Continuous(boolean b) {
    continuous = b;
  }

  @SimpleProperty
  public boolean Continuous() {
    return continuous;
  }

  /**
   * Must run before UpdateGraph or UpdateGraph2: until then the lists are empty and set() would
   * throw IndexOutOfBoundsException. Canvas size is read only here, so a resized canvas needs
   * another call.
   */
  @SimpleFunction(description = "")
  public void InitGraph(Canvas MyCanvas) {
    canvas = MyCanvas;

    new CanvasDrawer(context);

    canvasHeight = MyCanvas.Height();
    canvasWidth = MyCanvas.Width();
    // Number of points across the width, plus one. With width 300 and resolution 10 this gives 31.
    // Resolution must be nonzero here, or the integer division throws ArithmeticException.
    graph_maxPos = (canvasWidth / resolution) + 1;         // Number of points that fit on the canvas.
    Graph_Y_Val_List = new ArrayList();
    Graph_Y_Val_List_valores = new ArrayList();
    Graph_Y_Val_List2 = new ArrayList();
    Graph_Y_Val_List_valores2 = new ArrayList();
    // Fills list initially and creates placeholder
    for (int i = 0; i < graph_maxPos + 2; i++) {
      Graph_Y_Val_List.add(0);
      Graph_Y_Val_List_valores.add(0);
      Graph_Y_Val_List2.add(0);
      Graph_Y_Val_List_valores2.add(0);
    }
    graph_Current_X_Pos = 0;
  }

  @SimpleProperty
  public String ListValues() {
    return lista_valores;
  }

  @SimpleProperty
  public String ListValues2() {
    return lista_valores2;
  }

  @SimpleProperty
  public int MaxValue() {
    return maxValue;
  }

  @SimpleProperty
  public void MaxValue(int number) {
    this.maxValue = number;
  }

  @SimpleProperty
  public int MinValue() {
    return minValue;
  }

  @SimpleProperty
  public void MinValue(int number) {
    this.minValue = number;
  }

  @SimpleProperty
  public int Resolution() {
    return resolution;
  }

  @SimpleProperty
  public void Resolution(int number) {
    this.resolution = number;
  }
  
  @SimpleFunction(description = "")
  public void UpdateGraph(int value) {
    mappedValue = mapValue(value, minValue, maxValue, 0, canvasHeight);
    // Adecuamos los valores de escala con el origen superior de la graphica
    mappedValue = (canvasHeight) - mappedValue;
    // Remueve el primer valor (más antiguo) de la lista y agrega el nuevo valor al final.
    //------------------------------------------------------------------------------------------------------------------------

    //En este primer bloque definido por la desigualdad, vamos llenando la lista con los primeros valores
    //hasta el lindero que ocupa el último valor posible a dibujar
    // hasta que entonces: si continua el ingreso de valores (nuevos) reasignamos cada valor/valores en la lista

    if (graph_Current_X_Pos < graph_maxPos) {     //-----------------GRAFICA INCOMPLETA-------------

      // Pixel values are stored from index 1, leaving index 0 as the start point of the first
      // segment. Raw values are stored from index 0, so both lists end up one slot apart.
      graph_Current_X_Pos = graph_Current_X_Pos + 1;
      Graph_Y_Val_List.set(graph_Current_X_Pos, mappedValue);
      Graph_Y_Val_List_valores.set(graph_Current_X_Pos -1, value);
    }
    else {
      //-------------------------GRAFICA COMPLETA-------------

      //Vamos imprimiendo los valores de la lista en nuevas posiciones-------------------------------------
      for (int i=0; i <= graph_maxPos; i++) {

        int get_ValGrafica = (Integer)Graph_Y_Val_List.get(i + 1);
        int get_Valor = (Integer)Graph_Y_Val_List_valores.get(i + 1);

        Graph_Y_Val_List.set(i, get_ValGrafica);
        Graph_Y_Val_List_valores.set(i, get_Valor);
      }
      //---------------el nuevo valor lo seteamos al último lugar libre

      Graph_Y_Val_List.set(graph_maxPos, mappedValue);
      Graph_Y_Val_List_valores.set(graph_maxPos - 1, value);
    }

    // In block mode the position returns to 0 after the last point, so the next value restarts at
    // the left edge. Old values stay in the lists until they are overwritten.
    if ((!continuous) && (graph_Current_X_Pos >= graph_maxPos)) {
      graph_Current_X_Pos = 0;
    }

    //Graficamos los valores que van en la lista..------------------------------
    // Let's erase the previous bitmap and draw the graphs.
    CanvasDrawer.clear(canvas);

    int x0, y0, x1, y1;

    for (int i =  0; i < graph_Current_X_Pos; i++) {
      // Let's build the coordinates of the points in the graph.
      x0 = i * resolution  - resolution;
      x1 = i * resolution;
      y0 = (int)Graph_Y_Val_List.get(i);
      y1 = (int)Graph_Y_Val_List.get(i + 1);
      CanvasDrawer.drawLine(canvas, x0, y0, x1, y1);
    }
    // subList is a view backed by the list, which is why it is turned into a string right away.
    // The last two slots are never included.
    Graph_Y_Val_List_valores_reducida = Graph_Y_Val_List_valores.subList(0, graph_maxPos);  //limita la lista para retornar los valores
    lista_valores = Graph_Y_Val_List_valores_reducida.toString();
  }

  // Flexible: puedo elegir el color de cada gráfico...

  @SimpleFunction(description = "")
  public void UpdateGraph2(int Sensordata, int mycolor1, int SensordataVargin, int mycolor2) {

    mappedValue = mapValue(Sensordata, minValue, maxValue, 0, canvasHeight);
    // Both series share the same MinValue/MaxValue scaling and the same x position, so they always
    // advance together.
    mappedValue2 = mapValue(SensordataVargin, minValue, maxValue, 0, canvasHeight);

    // Canvas y grows downward, so the value is flipped. With height 150, a value at MaxValue maps
    // to 150 and is drawn at y = 0, the top.
    mappedValue = (canvasHeight) - mappedValue;
    mappedValue2 = (canvasHeight) - mappedValue2;

    // Remueve el primer valor (más antiguo) de la lista y agrega el nuevo valor al final.
    //------------------------------------------------------------------------------------------------------------------------
    //En este primer bloque definido por la desigualdad, vamos llenando la lista con los primeros valores
    //hasta el lindero que ocupa el último valor posible a dibujar
    // hasta que entonces: si continua el ingreso de valores (nuevos) reasignamos cada valor/valores en la lista

    if (graph_Current_X_Pos < graph_maxPos) {     //-----------------GRAFICA INCOMPLETA-------------

      graph_Current_X_Pos = graph_Current_X_Pos + 1;
      Graph_Y_Val_List.set(graph_Current_X_Pos, mappedValue);
      Graph_Y_Val_List_valores.set(graph_Current_X_Pos -1, Sensordata);

      Graph_Y_Val_List2.set(graph_Current_X_Pos, mappedValue2);
      Graph_Y_Val_List_valores2.set(graph_Current_X_Pos -1, SensordataVargin);
    }
    else {
      //-------------------------GRAFICA COMPLETA-------------

      //Vamos imprimiendo los valores de la lista en nuevas posiciones-------------------------------------
      for (int i=0; i <= graph_maxPos; i++) {

        // Primera
        int get_ValGrafica = (Integer)Graph_Y_Val_List.get(i + 1);
        int get_Valor = (Integer)Graph_Y_Val_List_valores.get(i + 1);

        Graph_Y_Val_List.set(i, get_ValGrafica);
        Graph_Y_Val_List_valores.set(i, get_Valor);

        // Segunda
        int get_ValGrafica2 = (Integer)Graph_Y_Val_List2.get(i + 1);
        int get_Valor2 = (Integer)Graph_Y_Val_List_valores2.get(i + 1);

        Graph_Y_Val_List2.set(i, get_ValGrafica2);
        Graph_Y_Val_List_valores2.set(i, get_Valor2);

      }
      //---------------el nuevo valor lo seteamos al último lugar libre

      Graph_Y_Val_List.set(graph_maxPos, mappedValue);
      Graph_Y_Val_List_valores.set(graph_maxPos - 1, Sensordata);

      Graph_Y_Val_List2.set(graph_maxPos, mappedValue2);
      Graph_Y_Val_List_valores2.set(graph_maxPos - 1, SensordataVargin);
    }

    if ((!continuous) && (graph_Current_X_Pos >= graph_maxPos)) {
      graph_Current_X_Pos = 0;
    }

    //Graficamos los valores que van en la lista..------------------------------
    // Let's erase the previous bitmap and draw the graphs.

    CanvasDrawer.clear(canvas);

    // Color Primero.------
    CanvasDrawer.paintColor(canvas, mycolor1);

    int x0, y0, x1, y1;

    for (int i =  0; i < graph_Current_X_Pos; i++) {    //Canal 1 el principal.--------------------
      // Let's build the coordinates of the points in the first graph.
      x0 = i * resolution - resolution;
      x1 = i * resolution;
      y0 = (int)Graph_Y_Val_List.get(i);
      y1 = (int)Graph_Y_Val_List.get(i + 1);
      CanvasDrawer.drawLine(canvas, x0, y0, x1, y1);
    }

    // Color Segundo---------
    CanvasDrawer.paintColor(canvas, mycolor2);

    int x2, y2, x3, y3;
    for (int i =  0; i < graph_Current_X_Pos; i++) {    //Canal 2 ---------------------
      // Let's build the coordinates of the points in the second graph.
      x2 = i * resolution - resolution;
      x3 = i * resolution;
      y2 = (int)Graph_Y_Val_List2.get(i);
      y3 = (int)Graph_Y_Val_List2.get(i + 1);
      CanvasDrawer.drawLine(canvas, x2, y2, x3, y3);
    }

    Graph_Y_Val_List_valores_reducida = Graph_Y_Val_List_valores.subList(0, graph_maxPos);  //limita la lista para retornar los valores---------------
    lista_valores = Graph_Y_Val_List_valores_reducida.toString();

    //Vuelve a realizar lo mismo para la segunda curva_----------------------
    Graph_Y_Val_List_valores_reducida2 = Graph_Y_Val_List_valores2.subList(0, graph_maxPos);  //limita la lista para retornar los valores---------------
    lista_valores2 = Graph_Y_Val_List_valores_reducida2.toString();
  }

  /**
   * Linear rescale with no clamping, so inputs outside MinValue..MaxValue land above or below the
   * canvas. Example: 500 in 0..1000 to 0..150 gives 75.
   */
  public int mapValue(int value, int set_rangeMin, int set_rangeMax, int def_rangeMin, int def_rangeMax) {
    // def_rangeMin is added inside the multiplication. The callers here always pass 0, which makes
    // it a plain proportional map. If the two set_range bounds are equal, the float division gives
    // infinity or NaN instead of throwing.
    return Math.round((value - set_rangeMin) * (((float)(def_rangeMax - def_rangeMin) / (set_rangeMax - set_rangeMin)) + def_rangeMin));
  }
}
